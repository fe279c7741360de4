/*
 * Holds everything one legacy screenshot pass needs: the root view to draw, the target bitmap and
 * canvas, and optional WebView, Flutter and map references.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import app.flutter.FlutterConfig
import com.google.android.gms.maps.GoogleMap
import model.RootViewInfo
import java.lang.ref.WeakReference

data class LegacyScreenshotConfig(
    val config: RootViewInfo?,
    val bitmap: Bitmap,
    val canvas: Canvas,
    val flutterConfig: FlutterConfig?,
    val googleMap: GoogleMap?,
    val sdkInt: Int,
    val isAltScreenshotForWebView: Boolean = true,
    val webView: WeakReference<WebView?>?,
    val isFlutter: Boolean,
    val googleMapView: WeakReference<View?>?,
    val mapBitmap: Bitmap?
)

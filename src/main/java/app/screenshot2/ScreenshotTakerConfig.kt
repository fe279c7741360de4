/*
 * Holds the inputs for one screenshot run: target bitmap, activity, optional map and Flutter
 * sources, capture flags and scaling factor. Only the occlusion and surface-view lists are var, so
 * they can be replaced after construction.
 */
package app.screenshot2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.SurfaceView
import android.view.View
import java.lang.ref.WeakReference
import com.google.android.gms.maps.GoogleMap
import app.flutter.FlutterConfig
import app.screenshot.ScalingFactor

data class ScreenshotTakerConfig(
    val activity: Activity?,
    val bitmap: Bitmap,
    val googleMapView: WeakReference<View>?,
    val googleMap: GoogleMap?,
    val flutterConfig: FlutterConfig?,
    val isImprovedScreenCaptureInUse: Boolean,
    val isPixelCopySupported: Boolean,
    val isPausedForAnotherApp: Boolean,
    val scalingFactor: ScalingFactor,
    val viewRootDataList: ArrayList<*>,
    var occlusionList: List<RectF>,
    var surfaceViewWeakReferenceList: List<WeakReference<SurfaceView>>,
)

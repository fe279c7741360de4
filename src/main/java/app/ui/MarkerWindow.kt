/*
 * Shows a map marker at the given position, using the drawable resource rasterized at its
 * intrinsic size as the icon.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

@Composable
fun drawMarkerWindow(context: Context, position: LatLng, title: String, iconRes: Int, onClick: () -> Unit) {
    val drawable = ContextCompat.getDrawable(context, iconRes)
    // Rasterize the drawable so it can be used as the marker icon
    val icon = drawable?.let {
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        val bitmap: Bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        it.draw(canvas)
        BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    // Returning true consumes the tap, so only onClick runs; a missing drawable leaves icon null,
    // which gives the default marker.
    Marker(state = MarkerState(position), title = title, icon = icon, onClick = { onClick();true })
}

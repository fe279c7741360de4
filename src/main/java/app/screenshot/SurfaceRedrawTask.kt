package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Draws what a SurfaceView currently shows onto [canvas] at the view's place in its window. A
 * surface's pixels are not part of the view drawing, so they are copied out with PixelCopy.
 */
class SurfaceRedrawTask(private val surfaceView: SurfaceView, private val canvas: Canvas) {

    /**
     * Does nothing for a surface that has no size or is not valid, or when the copy fails.
     */
    suspend fun redraw() {
        val width = surfaceView.width
        val height = surfaceView.height
        if (width <= 0 || height <= 0 || !surfaceView.holder.surface.isValid) return
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val result = suspendCancellableCoroutine { continuation ->
            PixelCopy.request(surfaceView, bitmap, { continuation.resume(it) }, Handler(Looper.getMainLooper()))
        }
        if (result == PixelCopy.SUCCESS) {
            val location = IntArray(2)
            surfaceView.getLocationInWindow(location)
            canvas.drawBitmap(bitmap, location[0].toFloat(), location[1].toFloat(), null)
        }
        bitmap.recycle()
    }
}

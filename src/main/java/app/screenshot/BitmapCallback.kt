package app.screenshot

import android.graphics.Bitmap

/**
 * Receives the bitmap of a finished capture, or null when nothing could be captured.
 */
fun interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap?)
}

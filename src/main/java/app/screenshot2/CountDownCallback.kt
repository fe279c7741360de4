/*
 * Counts down the taker's latch, then passes each bitmap, null included, to the wrapped callback.
 */
package app.screenshot2

import android.graphics.Bitmap
import app.screenshot.BitmapCallback

class CountDownCallback(private val taker: ScreenshotTaker, private val callback: BitmapCallback) :
    BitmapCallback {
    override fun onBitmap(bitmap: Bitmap?) {
        taker.latch.countDown(); callback.onBitmap(bitmap)
    }

}

/*
 * Supplies the WebView's video poster and reacts to new-window requests. getDefaultVideoPoster
 * draws a 10×10 black bitmap on first use, with a second check under the lock so concurrent first
 * calls build only one, and returns that same bitmap on every later call. onCreateWindow paints
 * the requesting view's background black and leaves the window decision to the base class.
 */
package app.stories2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

class BlackPosterChromeClient : WebChromeClient() {

    private val lock = Any()
    private lateinit var posterBitmap: Bitmap

    override fun getDefaultVideoPoster(): Bitmap {
        if (!::posterBitmap.isInitialized) {
            synchronized(lock) {
                if (!::posterBitmap.isInitialized) {
                    val bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bmp)
                    val paint = android.graphics.Paint().apply { color = Color.BLACK }
                    canvas.drawRect(0f, 0f, 10f, 10f, paint)
                    posterBitmap = bmp
                }
            }
        }
        return posterBitmap
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        view?.setBackgroundColor(Color.BLACK)
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }
}

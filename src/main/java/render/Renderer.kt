package render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import app.gesture.CaptureResultHandler
import capture.ScannedWindow
import data.CacheStore
import data.NetworkClient
import timing.ClockSource

/**
 * Captures a window by drawing its root view into a bitmap on the main thread. Each frame is kept
 * in the [CacheStore] under the [ClockSource] time it was taken at; uploads go through
 * [networkClient].
 */
class Renderer(
    private val clock: ClockSource,
    @JvmField val networkClient: NetworkClient,
    private val cacheStore: CacheStore
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Hands the frame of [window] to [handler], or null when the window is gone or has no size.
     * [timestamp] is the session time the capture belongs to.
     */
    fun capture(handler: CaptureResultHandler, window: ScannedWindow, timestamp: Float) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { capture(handler, window, timestamp) }
            return
        }
        val view = window.viewRef.get()
        if (view == null || view.width <= 0 || view.height <= 0) {
            handler.onCaptured(null)
            return
        }
        val frame = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(frame))
        cacheStore.put(clock.now(), frame)
        handler.onCaptured(frame)
    }
}

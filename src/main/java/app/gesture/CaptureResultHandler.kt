package app.gesture

import android.graphics.Bitmap

/**
 * Receives the frame captured for a gesture and passes it on to its [GestureCaptureCallback].
 */
class CaptureResultHandler(private val callback: GestureCaptureCallback) {
    /**
     * [frame] is null when the capture was skipped or failed.
     */
    fun onCaptured(frame: Bitmap?) {
        callback.onCaptured(frame)
    }
}

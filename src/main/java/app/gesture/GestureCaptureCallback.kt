package app.gesture

import android.graphics.Bitmap
import model.Gesture

/**
 * Keeps the frame captured for [gesture] as the latest look of [screen], the screen the gesture was
 * made on. A skipped capture leaves the screen's last frame in place.
 */
class GestureCaptureCallback(
    private val tracker: GestureTracker,
    private val gesture: Gesture,
    private val screen: ScreenEntry
) {
    fun onCaptured(frame: Bitmap?) {
        if (frame != null) {
            screen.snapshot = frame
        }
    }
}

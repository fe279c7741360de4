package app.gesture

import android.graphics.Bitmap
import model.Gesture

/**
 * One visit to a screen in the session: its name, when it started (seconds into the session) and
 * the gestures made on it.
 */
class ScreenEntry(val name: String, val startTime: Float) {
    val gestures = ArrayList<Gesture>()

    /**
     * The latest frame captured of the screen, taken with its latest gesture.
     */
    @Volatile
    var snapshot: Bitmap? = null
}

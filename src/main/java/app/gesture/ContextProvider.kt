package app.gesture

import android.view.GestureDetector

/**
 * The state of the running session, shared by the parts that start, capture and stop it.
 */
class ContextProvider : SessionStateHolder {
    @Volatile
    var sessionActive = false

    /**
     * Recognises the gestures of the session; null while no session runs.
     */
    @Volatile
    var gestureRecognizer: GestureDetector? = null

    /**
     * 0 before a start, 1 while running, 2 once stopped.
     */
    @Volatile
    var sessionStatus = 0

    @Volatile
    var captureStarted = false
}

package runtime

import app.gesture.ScreenState
import app.gesture.ScreenTracker

/**
 * State of the running session that outlives single screens.
 */
class RuntimeState {
    /**
     * Tracks the screens visited; reset when a session stops.
     */
    @JvmField
    val screenTracker = ScreenTracker(ScreenState())

    companion object {
        @Volatile
        private var instance: RuntimeState? = null

        @JvmStatic
        fun getInstance(): RuntimeState =
            instance ?: synchronized(this) { instance ?: RuntimeState().also { instance = it } }
    }
}

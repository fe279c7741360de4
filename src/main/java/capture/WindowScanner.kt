package capture

import android.view.View

/**
 * Finds the windows on screen, topmost first, for the next capture.
 */
class WindowScanner(
    private val windowSource: () -> List<View>,
    private val isCapturable: (View) -> Boolean
) {
    /**
     * Replaces [windows] with the capturable windows of [windowSource], which lists them bottom
     * first.
     */
    fun scan() {
        windows = windowSource().filter(isCapturable).reversed().map { ScannedWindow(it) }
    }

    companion object {
        /**
         * The windows of the last scan, topmost first.
         */
        @Volatile
        @JvmStatic
        var windows: List<ScannedWindow> = emptyList()
    }
}

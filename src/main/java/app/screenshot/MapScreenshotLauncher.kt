/*
 * Draws the root view onto the configured canvas on the main thread.
 */
package app.screenshot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun launchMapScreenshot(scope: CoroutineScope, config: LegacyScreenshotConfig): Job {
    // Main.immediate runs the draw at once when already on the main thread; a null config throws
    // NullPointerException.
    return scope.launch(Dispatchers.Main.immediate) {
        config.config!!.view.draw(config.canvas)
    }
}

/*
 * Draws the root view onto the screenshot canvas on the main thread, choosing between
 * drawing-cache copying and a direct draw.
 */
package app.screenshot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun launchScreenshot(scope: CoroutineScope, config: LegacyScreenshotConfig, viewCapture: MapFoundHolder): Job {

    return scope.launch(Dispatchers.Main) {
        // The cache path is chosen only when the flag is true and the WebView has not been
        // collected.
        when (config.isAltScreenshotForWebView && config.webView?.get() != null) {
            true -> config.config?.let { mmv ->
                mmv.view.isDrawingCacheEnabled = true
                val drawingCache = mmv.view.drawingCache
                config.canvas.drawBitmap(drawingCache, 0f, 0f, null)
                mmv.view.isDrawingCacheEnabled = false
            }

            // With no root view info, neither branch draws anything.
            false -> config.config?.let { mmv ->
                mmv.view.draw(config.canvas)
            }
        }
    }
}

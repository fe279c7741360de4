/*
 * Acts as a Compose disposal result: on dispose it calls restore with 1 and then 2 on the
 * controller's delegate, and then commits.
 */
package app.pages.ui

import androidx.compose.runtime.DisposableEffectResult
import media.Yuv420JConverter

internal class ControllerActionRunner(
    private val controller: Yuv420JConverter
) : DisposableEffectResult {
    override fun dispose() {
        val delegate = controller.delegate
        delegate.restore(1)
        delegate.restore(2)
        delegate.commit()
    }
}

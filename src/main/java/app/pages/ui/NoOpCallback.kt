/*
 * Compose disposal result whose dispose does nothing, for effects that need no cleanup.
 */
package app.pages.ui

import androidx.compose.runtime.DisposableEffectResult

internal class NoOpCallback : DisposableEffectResult {

    override fun dispose() {
    }
}

/*
 * A DisposableEffectResult whose dispose does nothing, for effects without cleanup.
 */
package app.pages2

import androidx.compose.runtime.DisposableEffectResult

class EmptyObserver : DisposableEffectResult {
    override fun dispose() {
    }
}

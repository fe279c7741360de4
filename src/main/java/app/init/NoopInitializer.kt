package app.init

import androidx.compose.runtime.DisposableEffectResult

/**
 * Implementation of DisposableEffectResult whose b call has no effect at all.
 */
class NoopInitializer : DisposableEffectResult {
    override fun dispose() {}
}

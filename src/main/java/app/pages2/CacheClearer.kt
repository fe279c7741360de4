package app.pages2

import androidx.compose.runtime.DisposableEffectResult
import h2.u_2

/**
 * Clears the cache whenever the owning DisposableEffect is disposed or restarted.
 */
class CacheClearer(private val cache: u_2<*>) : DisposableEffectResult {
    override fun dispose() {
        cache.clear()
    }
}

/*
 * Cancels the given Job when the DisposableEffect that returned this object is disposed.
 */
package app.countdown

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class DismissCallback(
    private val callback: Job,
) : DisposableEffectResult {
    override fun dispose() {
        callback.cancel()
    }
}

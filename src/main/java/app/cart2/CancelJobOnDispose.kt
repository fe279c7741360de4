/*
 * Cancels the given coroutine Job when a Compose disposable effect leaves composition.
 */
package app.cart2

import androidx.compose.runtime.DisposableEffectResult

import kotlinx.coroutines.Job

class CancelJobOnDispose(
    private val job: Job
) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}

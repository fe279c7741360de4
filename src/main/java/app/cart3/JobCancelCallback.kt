/*
 * Compose effect disposal that cancels the job held in the reference, if one is set.
 */
package app.cart3

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class JobCancelCallback(
    private val jobRef: Ref.ObjectRef<Job?>
) : DisposableEffectResult {
    override fun dispose() {
        jobRef.element?.cancel()
    }
}

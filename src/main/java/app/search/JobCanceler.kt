/*
 * Ends a disposable effect by cancelling the job held in the shared reference at dispose time; a
 * null reference does nothing.
 */
package app.search

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class JobCanceler(private val jobRef: Ref.ObjectRef<Job?>) : DisposableEffectResult {
    override fun dispose() {
        jobRef.element?.cancel()
    }
}

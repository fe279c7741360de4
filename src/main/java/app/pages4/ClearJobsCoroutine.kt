/*
 * Suspend block that cancels the owner's load, refresh and update jobs, skipping any that are
 * null, then runs the callback.
 */
package app.pages4

import kotlinx.coroutines.CoroutineScope

internal class ClearJobsCoroutine(
    val owner: WithVmHolder,
    val callback: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.loadJob?.cancel(null)
        owner.refreshJob?.cancel(null)
        owner.updateJob?.cancel(null)
        callback()
    }
}

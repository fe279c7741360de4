/*
 * Click handler that starts ResetFlagJob in the given scope to clear the expanded flag.
 */
package app.menu

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchResetFlag(
    private val scope: CoroutineScope,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // invoke returns immediately, and the flag changes only when the launched coroutine runs.
        scope.launch { ResetFlagJob(expanded)() }
    }
}

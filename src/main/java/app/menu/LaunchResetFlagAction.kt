/*
 * Action that launches a coroutine in the given scope whose only work is setting the flag to
 * false. invoke does not wait for it.
 */
package app.menu

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchResetFlagAction(
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        scope.launch { flag.value = false }
    }
}

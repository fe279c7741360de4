/*
 * A callable object that launches a coroutine in the scope to set the flag false, returning before
 * the write runs.
 */
package app.authentication

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetFlagLauncherE(private val scope: CoroutineScope, private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        scope.launch { flag.value = false }
    }
}

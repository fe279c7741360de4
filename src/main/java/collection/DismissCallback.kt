/*
 * Hides whatever is bound to the given visibility state when invoked.
 */
package collection

import androidx.compose.runtime.MutableState

class DismissCallback(private val visibleState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
    }
}

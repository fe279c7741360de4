/*
 * A no-argument callback that sets the shared Boolean state to true and never resets it.
 */
package app.menu

import androidx.compose.runtime.MutableState

internal class ShowSupportDialog(
    private val state: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        state.value = true
    }
}

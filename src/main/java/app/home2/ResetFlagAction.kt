/*
 * Sets the shared boolean state to false when invoked; calling it again leaves it false.
 */
package app.home2

import androidx.compose.runtime.MutableState

internal class ResetFlagAction(private val visibleState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {

        visibleState.value = false

    }
}

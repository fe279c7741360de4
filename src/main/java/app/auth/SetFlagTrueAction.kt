/*
 * Sets the wrapped Boolean state to true on every run call.
 */
package app.auth

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(
    private val flagState: MutableState<Boolean>
) {
    fun run() {
        flagState.value = true
    }
}

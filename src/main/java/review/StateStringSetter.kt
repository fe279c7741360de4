/*
 * Replaces the wrapped MutableState's value with each string it receives.
 */
package review

import androidx.compose.runtime.MutableState

class StateStringSetter(
    val state: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        state.value = p1
    }
}

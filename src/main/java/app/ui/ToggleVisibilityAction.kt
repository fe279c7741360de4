package app.ui

import androidx.compose.runtime.MutableState

/** Flips the visibility state; click action of [VisibilityToggleIcon]. */
class ToggleVisibilityAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Reads the current value on every call, so repeated clicks alternate.
     */
    override fun invoke() {
        state.value = !state.value
    }
}

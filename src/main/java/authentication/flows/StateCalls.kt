package authentication.flows

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** The value of a form field's state, in the call form the flows read it. */
internal fun <T> State<T>.getValue(): T = value

/** Sets a form flag's state, in the call form the flows write it. */
internal fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}

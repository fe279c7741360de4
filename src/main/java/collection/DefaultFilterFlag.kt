/*
 * Supplies a fresh false MutableState as the initial filter-sheet flag for rememberSaveable.
 */
package collection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DefaultFilterFlag : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

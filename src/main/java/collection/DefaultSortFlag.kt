/*
 * Supplies a fresh false MutableState as the initial sort-sheet flag for rememberSaveable.
 */
package collection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DefaultSortFlag : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

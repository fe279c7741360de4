/*
 * A no-argument function object that closes a sheet by setting its state to false.
 */
package app.ui

import androidx.compose.runtime.MutableState

class DismissSheetAction(private val sheetOpen: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        sheetOpen.value = false
    }
}

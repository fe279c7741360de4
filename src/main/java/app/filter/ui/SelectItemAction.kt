/*
 * Click action that selects a filter by writing its position into the shared int state.
 */
package app.filter.ui

import androidx.compose.runtime.MutableIntState

internal class SelectItemAction(val state: MutableIntState, val index: Int):
    Function0<Unit> {
    override fun invoke() {
        state.intValue = index
    }
}

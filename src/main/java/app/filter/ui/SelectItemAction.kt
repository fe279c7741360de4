package app.filter.ui

import w1.l1_2

/**
 * Captures state and index at construction, so each click reports this entry's position.
 */
internal class SelectItemAction(val state: l1_2, val index: Int):
    Function0<Unit> {
    override fun invoke() {
        state.E(index)
    }
}

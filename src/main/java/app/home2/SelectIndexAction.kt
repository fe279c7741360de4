/*
 * Writes its fixed index into the view model's selected tab, so composables reading that state
 * recompose.
 */
package app.home2

import app.pages4.PageViewModel

internal class SelectIndexAction(
    private val tabState: PageViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        tabState.selectedTab.intValue = index
    }
}

/*
 * When invoked, hands the grid's action to handleUrl; a grid without an action makes the call do
 * nothing.
 */
package app.home2

import app.navigation.CustomTextHandler
import com.network.core.dto.pages.Grid

internal class GridLinkAction(
    private val grid: Grid,
    private val onLinkClick: CustomTextHandler
) : () -> Unit {
    override fun invoke() {

        grid.action?.let { onLinkClick.handleUrl(it) }
    }
}

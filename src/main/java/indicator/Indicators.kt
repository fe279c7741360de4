package indicator

import androidx.compose.runtime.Composable

/**
 * Dots under a pager, the one at [selectedIndex] highlighted; nothing for a single page.
 */
@Composable
fun showIndicators(selectedIndex: Int, pageCount: Int) =
    app.indicator.showIndicators(selectedIndex = selectedIndex, pageCount = pageCount)

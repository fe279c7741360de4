/*
 * Draws one tab of a top navigation menu as a square box of itemSpacing dp holding the page title.
 * Tapping writes the tab's index into the view model's selected tab. Because each tab reads that
 * state, all tabs recompose, and the highlight color, semibold style and underline move to the
 * tapped one.
 */
package app.home2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyIndexedItemContent
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pages4.PageViewModel
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.clickableAction
import com.network.core.dto.pages.TopNavigationMenu

internal class TopNavigationTabContent(
    private val itemSpacing: Float,
    private val menu: TopNavigationMenu,
    private val tabState: PageViewModel
) : LazyIndexedItemContent {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {


        // p2 is the item index and doubles as the page index, so it must be within menu.pages.
        val selected = tabState.selectedTab.intValue == p2
        // The click action captures p2, so tapping the third tab sets selectedTab to 2.
        Box(
            modifier = Modifier
                .size(itemSpacing.dp)
                .clickableAction(SelectIndexAction(tabState, p2)),
            contentAlignment = Alignment.Center
        ) {
            // A null title shows as empty text; long titles end in an ellipsis on a single line.
            Text(
                text = menu.pages[p2].title ?: "",
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp, top = 10.dp, bottom = 12.dp)
                    .align(Alignment.Center),
                color = if (selected) AppColors.primary else AppColors.secondary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,

                style = if (selected)
                    AppTypography.semibold14()
                else
                    AppTypography.regular14()
            )

            // Underline for the selected tab
            if (selected)
                // The overlay matches the tab box, so the divider sits on its bottom edge, inset 4
                // dp on each side like the text padding.
                Box(
                    modifier = Modifier.matchParentSize()
                ) {
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .clip(RectangleShape)
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        color = AppColors.primary,
                        thickness = 2.dp
                    )
                }
        }
    }
}

/*
 * Draws one suggestion row for a given index. The row shows the highlighted text, which when
 * clicked passes the item's HTML-stripped text to onItemClick. Below it sits a thin pale-gray
 * divider inset by 16 dp on each side.
 */
package app.search.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.components.HighlightedSuggestionText
import app.ui.modifier.clickableItem

internal class ListItemsContent(
    val items: List<String>,
    val onItemClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(index: Int) {
        Column {
            // items[index] throws if the index is outside the list, so callers must pass indices
            // below items.size. The text is shown unstripped; markup is removed only inside the
            // click action.
            HighlightedSuggestionText(
                text = items[index],
                modifier = Modifier
                    .clickableItem(ItemSelectAction(index, items, onItemClick))
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(16.dp),
            )
            Divider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppColors.paleGray,
                thickness = 0.5.dp,
            )
        }
    }
}

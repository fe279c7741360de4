/*
 * Draws a fixed 40dp full-width gap between delivery options, and its color follows the shared
 * selectedOption state.
 */
package app.hub.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyItemContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Spacer item between delivery options
 *
 * Displays a 40dp high full-width spacer with background color:
 * - AppColors.getPrimaryFaint() when Click and Collect is selected
 * - Light gray otherwise
 */
internal class OptionDividerItem(
    private val selectedOption: MutableState<String>
) : LazyItemContent {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val selectedOptionValue = selectedOption.value
        // Uses the same "click_and_collect" check as the store sections, so while that option is
        // selected the gap shares their faint background and blends with them. Any other value
        // gives gray. Reading the value subscribes the item, so it repaints when the selection
        // changes.
        val backgroundColor = if (selectedOptionValue == "click_and_collect") {
            AppColors.getPrimaryFaint()
        } else {
            Color.LightGray
        }

        val dividerModifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .background(backgroundColor)

        Spacer(dividerModifier)
    }
}

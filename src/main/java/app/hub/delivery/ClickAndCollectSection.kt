/*
 * Shows a "Show All Stores" row that animates into the delivery options list while the shared
 * selectedOption string equals "click_and_collect", and animates out when it changes.
 * ClickAndCollectItem writes that value on click; this section only reads it and recomposes when
 * it changes. The animation runs in the ColumnScope given at construction, and a click on the row
 * goes straight to onShowAll.
 */
package app.hub.delivery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyItemContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.ui.modifier.autoMirror
import app.ui.modifier.clickableItem
import app.theme.AppColors
import app.theme.AppTypography
import app.resources.DimensionUtils
import theme.omniful.hachiko.R

/**
 * Expandable sheet section showing "Show All Stores" option within DeliveryOptionsSheet LazyColumn
 *
 * Displays animated expandable section with "Show All Stores" button while
 * Click and Collect is selected. Uses slide, expand and fade animations.
 *
 * @param density Density for pixel-to-dp conversion
 * @param bottomSheetScope Column scope the section is animated in
 * @param selectedOption State holding the currently selected delivery option
 * @param modifier Modifier of the clickable "Show All Stores" row
 * @param onShowAll Callback when "Show All Stores" button is clicked
 */
internal class ClickAndCollectSection(
    private val density: Density,
    private val bottomSheetScope: ColumnScope,
    private val selectedOption: MutableState<String>,
    private val modifier: Modifier,
    private val onShowAll: () -> Unit
) : LazyItemContent {
    /**
     * The itemScope argument goes unused. Visibility is animated through bottomSheetScope instead,
     * so the caller must supply a ColumnScope as well as the lazy item slot.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // This background is set on the AnimatedVisibility container itself, so the faint color
        // also covers the container while its height animates.
        val sectionModifier = Modifier.background(AppColors.getPrimaryFaint())
        // Reading the state's value here subscribes this composition to it. Only the exact string
        // "click_and_collect" shows the section; any other value hides it.
        val isSelected = selectedOption.value == "click_and_collect"
        // Slides in from 40dp above its resting position
        val initialOffsetY = remember(density) {
            { _: Int -> -with(density) { 40.dp.roundToPx() } }
        }

        // For example, at density 2.0, 40.dp.roundToPx() gives 80, so the content starts 80px up
        // and slides down. At the same time its height grows from the top edge and its alpha rises
        // from 0.3 to 1.
        val enterTransition = slideInVertically(initialOffsetY = initialOffsetY)
            .plus(expandVertically(expandFrom = Alignment.Top))
            .plus(fadeIn(initialAlpha = 0.3f))

        // The exit uses the library defaults for slide, shrink and fade, so unlike the enter it
        // has no fixed 40dp offset and fades fully to zero.
        val exitTransition = slideOutVertically()
            .plus(shrinkVertically())
            .plus(fadeOut())

        bottomSheetScope.AnimatedVisibility(
            visible = isSelected,
            modifier = sectionModifier,
            enter = enterTransition,
            exit = exitTransition
        ) {
            val contentModifier = Modifier
                .background(AppColors.getPrimaryFaint())
                .fillMaxWidth()
                .padding(top = 20.dp)
            Box(
                modifier = contentModifier,
                contentAlignment = Alignment.Center
            ) {
                // Keyed on onShowAll, so the same lambda instance goes to clickableItem across
                // recompositions until the caller passes a different callback.
                val onClick = remember(onShowAll) {
                    {
                        onShowAll()
                    }
                }
                // The caller's modifier comes first, and the 10dp padding is added after
                // clickableItem, so the padding sits inside whatever area that chain sets up.
                Row(
                    modifier = modifier.clickableItem(onClick).padding(10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = DimensionUtils.getString(R.string.show_all_stores),
                        modifier = Modifier.padding(horizontal = 4.dp),
                        color = AppColors.primary,
                        style = AppTypography.bodyStyle()
                    )
                    Image(
                        painter = painterResource(R.drawable.next_icon),
                        contentDescription = null,
                        modifier = Modifier.autoMirror().padding(start = 4.dp),
                        colorFilter = ColorFilter.tint(AppColors.primary)
                    )
                    Image(
                        painter = painterResource(R.drawable.next_icon),
                        contentDescription = null,
                        modifier = Modifier.autoMirror().padding(start = 4.dp),
                        colorFilter = ColorFilter.tint(AppColors.primary)
                    )
                }
            }
        }
    }
}

/*
 * Renders the store at the given index with the same animation and the same "click_and_collect"
 * check as the "Show All Stores" section. A tap hands that store to the view model and then calls
 * onConfirm. Choosing a store therefore goes through the view model, while ClickAndCollectItem
 * only changes local state.
 */
package app.hub.delivery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyIndexedItemContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import places.address.OMFHub
import app.hub.delivery.StoreOptionContent
import app.theme.AppColors
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel

/**
 * Individual store list item shown while Click and Collect is selected
 *
 * Animates the store in and out with the selection. Clicking the store
 * selects Click and Collect for it on the view model and then calls [onConfirm].
 */
internal class StoreListItem(
    private val stores: List<OMFHub>,
    private val density: Density,
    private val bottomSheetScope: ColumnScope,
    private val selectedOption: MutableState<String>,
    private val onConfirm: () -> Unit,
    private val viewModel: HubViewModel
) : LazyIndexedItemContent {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must be below stores.size, so the caller has to create exactly one item per store.
        // For example, index 3 with three stores throws IndexOutOfBoundsException.
        val store = stores[index]
        val backgroundModifier = Modifier.background(AppColors.getPrimaryFaint())
        val isSelected = selectedOption.value == "click_and_collect"
        // Slides in from 40dp above its resting position
        val initialOffsetY = remember(density) {
            { _: Int -> -with(density) { 40.dp.roundToPx() } }
        }
        // The enter and exit match ClickAndCollectSection, so the store rows and that section
        // slide and fade together when the selection flips.
        val enterTransition = slideInVertically(initialOffsetY = initialOffsetY)
            .plus(expandVertically(expandFrom = Alignment.Top))
            .plus(fadeIn(initialAlpha = 0.3f))
        val exitTransition = slideOutVertically()
            .plus(shrinkVertically())
            .plus(fadeOut())

        bottomSheetScope.AnimatedVisibility(
            visible = isSelected,
            modifier = backgroundModifier,
            enter = enterTransition,
            exit = exitTransition
        ) {
            // Both paddings come before clickable, so the 16dp margins on the sides and top lie
            // outside the tappable area.
            val modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
                .clickable {
                    // Passes the captured store, whereas the scheduled option passes null. The
                    // view model is updated before onConfirm runs.
                    viewModel.selectDeliveryOption("click_and_collect", store)
                    onConfirm()
                }
            StoreOptionContent(
                store = store,
                modifier = modifier
            )
        }
    }
}

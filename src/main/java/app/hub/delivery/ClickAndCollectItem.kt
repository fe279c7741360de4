package app.hub.delivery

import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyItemContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import places.address.OMFHub
import app.network.NetworkPreference
import app.store.select.StoreItem
import app.store.select.StoreItemState
import app.resources.DimensionUtils
import theme.omniful.hachiko.R

/**
 * Click and Collect option item in delivery options sheet
 *
 * Displays "Click and Collect" option with store count and availability state.
 * State is ENABLE if pickup is enabled AND there are stores, otherwise DISABLE.
 * Clicking selects the option, which makes the store sections visible.
 */
internal class ClickAndCollectItem(
    private val selectedOption: MutableState<String>,
    private val stores: List<OMFHub>
) : LazyItemContent {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val title = DimensionUtils.getString(R.string.pickup)
        val storeCount = stores.size
        val isSelected = selectedOption.value == "click_and_collect"
        // DISABLE when pickup is off or the store list is empty, so a zero store count is always
        // shown disabled.
        val storeItemState = if (NetworkPreference.hasPickup() && stores.isNotEmpty()) {
            StoreItemState.ENABLE
        } else {
            StoreItemState.DISABLE
        }
        StoreItem(
            state = storeItemState,
            isExpandable = true,
            isSelected = isSelected,
            stores = storeCount,
            title = title,
            icon = R.drawable.click_collect_icon,
            onDeliveryChange = remember {
                {
                    // Only sets the shared option string. The view model and any confirm callback
                    // are left untouched here. The store rows and section, which check the same
                    // string, become visible.
                    selectedOption.value = "click_and_collect"
                }
            }
        )
    }
}

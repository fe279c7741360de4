package app.hub.delivery

import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyItemContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.store.select.StoreItem
import app.store.select.StoreItemState
import app.resources.DimensionUtils
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import theme.omniful.hachiko.R

/**
 * Scheduled Delivery option item in delivery options sheet
 *
 * Displays the always enabled "Delivery" option. Clicking it selects
 * scheduled delivery on the view model and then calls [onConfirm].
 */
internal class ScheduledDeliveryItem(
    private val viewModel: HubViewModel,
    private val selectedOption: MutableState<String>,
    private val onConfirm: () -> Unit
) : LazyItemContent {
    /**
     * Stateless apart from the shared selectedOption, so it recomposes whenever that string
     * changes.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val title = DimensionUtils.getString(R.string.delivery)
        val isSelected = selectedOption.value == "scheduled_delivery"
        // On click, the view model receives "scheduled_delivery" with a null store before
        // onConfirm runs. The highlight stays tied to selectedOption, which this click never
        // writes.
        StoreItem(
            state = StoreItemState.ENABLE,
            isExpandable = false,
            isSelected = isSelected,
            title = title,
            icon = R.drawable.scheduled_delivery_icon,
            onDeliveryChange = {
                viewModel.selectDeliveryOption("scheduled_delivery", null)
                onConfirm()
            }
        )
    }
}

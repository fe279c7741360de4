package app.store.select

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Whether a service option of the delivery sheet can be chosen. A disabled option is dimmed and
 * ignores taps.
 */
enum class StoreItemState {
    ENABLE,
    DISABLE
}

typealias ItemState = StoreItemState

/**
 * A service option row as the delivery sheet names its parts: [stores] is the count of stores
 * nearby, [icon] the option's drawable and [onDeliveryChange] runs when it is chosen.
 */
@Composable
fun StoreItem(
    modifier: Modifier = Modifier,
    state: StoreItemState = StoreItemState.ENABLE,
    isExpandable: Boolean = false,
    isSelected: Boolean = false,
    stores: Int = 0,
    title: String,
    icon: Int,
    onDeliveryChange: () -> Unit,
) = StoreItem(
    modifier = modifier,
    state = state,
    isExpandable = isExpandable,
    isSelected = isSelected,
    storeCount = stores,
    onClick = onDeliveryChange,
    title = title,
    iconRes = icon,
)

/*
 * Renders one nearby address as an AddressCard with three callbacks, all built from the same list
 * and index. SelectAddressClick geocodes the entry in the coroutine scope, MarkAddressSelected
 * stores it as selected and sets sheetOpenState, and AddressSelectCallback passes it to
 * onItemSelected. Each of the three acts only when the entry is an OMFAddress.
 */
package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import places.address.OMFAddress
import places.address.SearchSuggestion
import app.ui.screens.AddressCard
import androidx.compose.foundation.lazy.LazyItemScope
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class NearbyAddressItems(
    private val addresses: List<SearchSuggestion>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddressBottomSheetViewModel,
    private val sheetOpenState: MutableState<Boolean>,
    private val onItemSelected: (OMFAddress) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // New callback objects are made on each recomposition. The 8dp top and bottom padding
        // leaves 16dp between two stacked cards.
        AddressCard(
            Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp),
            addresses.get(index),
            SelectAddressClick(
                addresses,
                index,
                coroutineScope,
                viewModel
            ),
            MarkAddressSelected(
                addresses,
                index,
                viewModel,
                sheetOpenState
            ),
            AddressSelectCallback(
                index,
                addresses,
                onItemSelected
            )
        )
    }
}

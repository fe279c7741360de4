/*
 * Renders one saved address as an AddressCard whose three callbacks all read the entry at index
 * from the same list. SelectAddressLauncher gets the coroutine scope and view model, and
 * SelectPlaceAction gets the view model and sheet state. PlaceSelectionHandler receives both the
 * OMFAddress click callback and the location callback along with the scope.
 */
package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import places.address.AddressSuggestion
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

class SavedAddressItems(
    private val addresses: List<SearchSuggestion>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddressBottomSheetViewModel,
    private val sheetOpenState: MutableState<Boolean>,
    private val onItemClick: (OMFAddress) -> Unit,
    private val onLocationClick: (AddressSuggestion) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Only start, top and end are padded, so stacked saved cards are 16dp apart and the last
        // has no space below. An index outside the list throws in the get call.
        AddressCard(
            Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            addresses.get(index),
            SelectAddressLauncher(
                addresses,
                index,
                coroutineScope,
                viewModel
            ),
            SelectPlaceAction(
                addresses,
                index,
                viewModel,
                sheetOpenState
            ),
            PlaceSelectionHandler(
                addresses,
                index,
                viewModel,
                onItemClick,
                coroutineScope,
                onLocationClick
            )
        )
    }
}

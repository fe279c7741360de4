/*
 * Click action that launches a coroutine to geocode the entry at index through the view model. If
 * that entry is not an OMFAddress, nothing is launched.
 */
package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import places.address.OMFAddress
import places.address.SearchSuggestion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectAddressClick(
    private val addresses: List<SearchSuggestion>,
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddressBottomSheetViewModel
) : Function0<Unit> {
    override operator fun invoke() {
        val omfAddress = addresses[index]
        if (omfAddress is OMFAddress) {
            // invoke returns at once. The geocoding runs in coroutineScope, so it stops if that
            // scope is cancelled.
            coroutineScope.launch {
                viewModel.geocodeAddress(omfAddress)
            }
        }
    }
}

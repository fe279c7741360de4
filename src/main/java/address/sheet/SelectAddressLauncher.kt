/*
 * When invoked, takes the suggestion at the fixed index and starts geocoding it in the given scope
 * only if it is a saved address; other kinds are ignored.
 */
package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.address.SavedAddress
import places.address.SearchSuggestion

internal class SelectAddressLauncher(
    private val addresses: List<SearchSuggestion>,
    private val index: Int,
    private val scope: CoroutineScope,
    private val viewModel: AddressBottomSheetViewModel
) : () -> Unit {
    override fun invoke() {
        val suggestion = addresses[index]
        if (suggestion is SavedAddress) {
            // Returns before geocoding finishes.
            scope.launch { viewModel.geocodeAddress(suggestion) }
        }
    }
}

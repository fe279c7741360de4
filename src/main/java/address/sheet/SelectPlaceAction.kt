/*
 * For a saved address at the fixed index, stores it as the view model's selected address and then
 * sets the loading flag; other suggestion kinds change nothing.
 */
package address.sheet

import androidx.compose.runtime.MutableState
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import places.address.SavedAddress
import places.address.SearchSuggestion

internal class SelectPlaceAction(
    private val addresses: List<SearchSuggestion>,
    private val index: Int,
    private val viewModel: AddressBottomSheetViewModel,
    private val loadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val item = addresses[index]
        if (item is SavedAddress) {
            viewModel.selectedAddress = item
            // Set after the selection is stored; nothing here clears it.
            loadingState.value = true
        }
    }
}

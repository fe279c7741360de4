/*
 * Click action that stores the entry at index as the view model's selectedAddress and then sets
 * sheetOpenState to true. If that entry is not an OMFAddress, neither is changed.
 */
package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import places.address.OMFAddress
import places.address.SearchSuggestion
import androidx.compose.runtime.MutableState

class MarkAddressSelected(
    private val addresses: List<SearchSuggestion>,
    private val index: Int,
    private val viewModel: AddressBottomSheetViewModel,
    private val sheetOpenState: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        val omfAddress = this.addresses[this.index]
        if (omfAddress is OMFAddress) {
            this.viewModel.selectedAddress = omfAddress
            this.sheetOpenState.value = true
        }
    }
}

package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import places.address.AddressSuggestion
import places.address.OMFAddress
import places.address.SearchSuggestion
import app.ui.screens.AddressCard
import g1.b_2
import kotlinx.coroutines.CoroutineScope
import w1.k_2
import w1.n1_2

/**
 * Item content for the saved-address list. Each call draws one AddressCard for addresses[index].
 */
class SavedAddressItems(
    private val addresses: List<SearchSuggestion>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddressBottomSheetViewModel,
    private val sheetOpenState: n1_2<Boolean>,
    private val onItemClick: (OMFAddress) -> Unit,
    private val onLocationClick: (AddressSuggestion) -> Unit
) : Function4<b_2, Int, k_2, Int, Unit> {
    override fun invoke(
        itemScope: b_2,
        index: Int,
        composer: k_2,
        changed: Int
    ) {
        // Skip the item when neither the index nor the composition changed
        var flags = changed
        if ((flags and 0x70) == 0) {
            flags = flags or if (composer.h(index)) 32 else 16
        }
        if ((flags and 0x2d1) != 144 || !composer.r()) {
            // addresses.get(index) throws IndexOutOfBoundsException when index is outside the
            // list. The three callbacks receive the list and index rather than the item, so they
            // read the entry when they run, not when the card is drawn.
            AddressCard(
                androidx.compose.foundation.layout.e_2.i(
                    androidx.compose.ui.e_2.a_2.b,
                    16f,
                    16f,
                    16f,
                    0.0f,
                    8
                ),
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
                ),
                composer,
                64,
                0
            )
            // Returning here leaves the composer.w() call below to the skipped path only.
            return
        }
        composer.w()
    }
}

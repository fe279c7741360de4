package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import places.address.OMFAddress
import places.address.SearchSuggestion
import app.ui.screens.AddressCard
import g1.b_2
import kotlinx.coroutines.CoroutineScope
import w1.k_2
import w1.n1_2

/**
 * Same structure as SavedAddressItems, with its own padding and callbacks. Each call draws one
 * card for addresses[index].
 */
class NearbyAddressItems(
    private val addresses: List<SearchSuggestion>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddressBottomSheetViewModel,
    private val sheetOpenState: n1_2<Boolean>,
    private val onItemSelected: (OMFAddress) -> Unit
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
            // An index outside addresses throws. The callbacks capture the list and index, so they
            // read the entry when they run.
            AddressCard(
                androidx.compose.foundation.layout.e_2.h(
                    androidx.compose.ui.e_2.a_2.b,
                    16f,
                    8f,
                    16f,
                    8f
                ),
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
                ),
                composer,
                64,
                0
            )
            return
        }
        composer.w()
    }
}

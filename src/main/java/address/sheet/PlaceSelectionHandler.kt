package address.sheet

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.address.AddressSuggestion
import places.address.PredictionSuggestion
import places.address.SavedAddress
import places.address.SearchSuggestion

/**
 * On selection, a prediction is placed by the geocoding service and reported as coordinates. A
 * saved address goes straight to onPlaceSelect.
 */
internal class PlaceSelectionHandler(
    private val addresses: List<SearchSuggestion>,
    private val index: Int,
    private val viewModel: AddressBottomSheetViewModel,
    private val onPlaceSelect: (SavedAddress) -> Unit,
    private val scope: CoroutineScope,
    private val onSelect: (AddressSuggestion) -> Unit
) : (SearchSuggestion) -> Unit {
    /**
     * The argument is ignored. The item is reread from the list by index.
     */
    override fun invoke(@Suppress("unused") src: SearchSuggestion) {
        val suggestion = addresses[index]
        if (suggestion is PredictionSuggestion) {
            val googlePlacesManager = viewModel.locationManager
            val placeId: String = suggestion.prediction.placeId
            // The place's position comes from the geocoding service; a place it cannot place produces no selection.
            scope.launch { googlePlacesManager.getLatLngOfPlace(placeId)?.let(onSelect) }
        }
        // This check is separate from the prediction branch. A suggestion of neither type does
        // nothing.
        if (suggestion is SavedAddress) {
            onPlaceSelect(suggestion)
        }
    }
}

package address.sheet

import app.places.CallbackAdapter
import app.places.ErrorListener
import app.places.PlaceResponseForwarder
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.address.AddressSuggestion
import places.address.PredictionSuggestion
import places.address.SavedAddress
import places.address.SearchSuggestion

/**
 * On selection, a prediction is fetched through the Places SDK and reported as coordinates. A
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
            // A fetched place without coordinates produces no selection at all.
            val onFetched: (FetchPlaceResponse) -> Unit = { response ->
                response.place.location?.let { latLng ->
                    scope.launch {
                        val suggestion = AddressSuggestion(latitude = latLng.latitude, longitude = latLng.longitude)
                        onSelect(suggestion)
                    }
                }
            }
            // The success path reads only LOCATION, so that field must stay in this list.
            val request = FetchPlaceRequest.newInstance(
                placeId,
                listOf(
                    Place.Field.ID,
                    Place.Field.DISPLAY_NAME,
                    Place.Field.ADDRESS_COMPONENTS,
                    Place.Field.LOCATION,
                    Place.Field.FORMATTED_ADDRESS,
                    Place.Field.NATIONAL_PHONE_NUMBER
                )
            )
            // A null placesClient means no request is sent and task stays null.
            val client: PlacesClient? = googlePlacesManager.placesClient
            val task = client?.fetchPlace(request)
                ?.addOnSuccessListener(CallbackAdapter { PlaceResponseForwarder(onFetched)(it as FetchPlaceResponse) })
            task?.addOnFailureListener(ErrorListener())
            // No client or no task: report through the ignoring error callback
            if (task == null) {
                IgnoreStringAction("No Address")
            }
        }
        // This check is separate from the prediction branch. A suggestion of neither type does
        // nothing.
        if (suggestion is SavedAddress) {
            onPlaceSelect(suggestion)
        }
    }
}

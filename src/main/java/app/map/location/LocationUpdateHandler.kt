/*
 * Moves the map camera to the chosen suggestion's coordinates and raises the zoom level by one on
 * every call.
 */
package app.map.location

import com.google.android.gms.maps.model.LatLng
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import places.address.AddressSuggestion

class LocationUpdateHandler(
    val viewModel: MapViewModel
) : (AddressSuggestion) -> Unit {
    override fun invoke(suggestion: AddressSuggestion) {
        viewModel.cameraPosition.value = LatLng(suggestion.latitude, suggestion.longitude)
        viewModel.zoomLevel.value = viewModel.zoomLevel.value + 1
    }
}

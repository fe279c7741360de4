/*
 * Recentres the map view model's camera on a picked suggestion, steps the zoom in and clears the
 * loading flag, all as a suspend block that launch accepts.
 */
package address.callbacks

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import kotlinx.coroutines.CoroutineScope
import places.address.AddressSuggestion

class ConfirmMapLocation(
    private val viewModel: MapViewModel,
    private val selectedLatLng: AddressSuggestion,
    private val loading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cameraPosition.value =
            LatLng(selectedLatLng.latitude, selectedLatLng.longitude)

        // Each run adds one step, so 15 becomes 16, with no upper limit here.
        viewModel.zoomLevel.value += 1
        loading.value = false
    }
}

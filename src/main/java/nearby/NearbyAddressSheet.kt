package nearby

import address.callbacks.MapLocationPickedHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import app.hub.address.AddressSheet
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import kotlinx.coroutines.launch
import places.address.AddressSuggestion

/**
 * The address sheet over the map: a picked position moves the map there and then runs
 * [onAddressSelected]; a picked saved address moves the map to where it is and then runs
 * [onHubSelected], as the hubs follow the address confirmed on the map.
 */
@Composable
fun NearbyAddressSheet(onAddressSelected: () -> Unit, onHubSelected: () -> Unit) {
    val mapViewModel: MapViewModel = hiltViewModel()
    val scope = rememberCoroutineScope()
    // Cleared once the map has moved.
    val isMoving = remember { mutableStateOf(false) }
    val moveMap = MapLocationPickedHandler(scope, mapViewModel, isMoving)

    AddressSheet(
        onLocationPickedAction = { position ->
            isMoving.value = true
            moveMap(position)
            onAddressSelected()
        },
        onAddressSelectedAction = { address ->
            isMoving.value = true
            scope.launch {
                // A saved address carries no position of its own unless it was geocoded before.
                val position = if (address.latitude != null && address.longitude != null) {
                    AddressSuggestion(address.latitude, address.longitude)
                } else {
                    mapViewModel.locationManager.getLatLongFromAddress(address)
                }
                if (position != null) {
                    moveMap(position)
                    onHubSelected()
                } else {
                    isMoving.value = false
                }
            }
        }
    )
}

/*
 * Handles a chosen address by launching a coroutine in the given scope that calls
 * fetchServiceAndLocation with the current fine-location permission and that address.
 */
package app.home2

import android.content.Context
import places.address.OMFAddress
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import app.notification.hasFineLocationPermission
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class HubLocationCallback(
    private val scope: CoroutineScope,
    private val hubViewModel: HubViewModel,
    private val context: Context,
    private val loadingState: MutableState<Boolean>
) : (OMFAddress) -> Unit {
    override fun invoke(omfLatLong: OMFAddress) {
        scope.launch {
            hubViewModel.fetchServiceAndLocation(
                isLocationEnabled = hasFineLocationPermission(context),
                omfLatLong
            )
            // Reached only if the fetch returns without throwing.
            loadingState.value = false
        }
    }
}

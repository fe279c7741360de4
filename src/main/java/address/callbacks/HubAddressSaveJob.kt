/*
 * Reloads the hub's service and location data for a chosen address, then clears the loading flag,
 * as a suspend block for a coroutine launch.
 */
package address.callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import app.notification.hasFineLocationPermission
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import kotlinx.coroutines.CoroutineScope
import places.address.OMFAddress

class HubAddressSaveJob(
    private val hubViewModel: HubViewModel,
    private val context: Context,
    private val addressData: OMFAddress,
    private val loading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The current fine-location permission result is passed in. Loading is cleared only after
        // this call returns, so it stays true if the call throws.
        hubViewModel.fetchServiceAndLocation(
            context.hasFineLocationPermission(),
            null,
            selectedAddress = addressData
        )
        loading.value = false
    }
}

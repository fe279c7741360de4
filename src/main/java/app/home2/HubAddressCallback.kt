/*
 * Handles a picked address suggestion by launching a coroutine in the given scope that asks the
 * hub view model to fetch service and location, passing the current fine-location permission and
 * the suggestion.
 */
package app.home2

import android.content.Context
import places.address.AddressSuggestion
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import app.notification.hasFineLocationPermission
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class HubAddressCallback(
    private val scope: CoroutineScope,
    private val hubViewModel: HubViewModel,
    private val context: Context,
    private val loadingState: MutableState<Boolean>
) : (AddressSuggestion) -> Unit {
    override fun invoke(addressData: AddressSuggestion) {
        scope.launch {
            hubViewModel.fetchServiceAndLocation(
                isLocationEnabled = hasFineLocationPermission(context),
                null,
                addressData
            )
            // Runs only after the suspend fetch returns; if the fetch throws, this line is skipped
            // and the loading flag is not reset.
            loadingState.value = false
        }
    }
}

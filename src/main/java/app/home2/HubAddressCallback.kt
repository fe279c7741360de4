package app.home2

import android.content.Context
import places.address.AddressSuggestion
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import app.notification.hasFineLocationPermission
import w1.n1_2
import zw.e_2
import zw.i0_2

class HubAddressCallback(
    private val scope: i0_2,
    private val hubViewModel: HubViewModel,
    private val context: Context,
    private val loadingState: n1_2<Boolean>
) : (AddressSuggestion) -> Unit {
    override fun invoke(addressData: AddressSuggestion) {
        e_2.b(scope, null, 0, {
            // Same call as the location callback, but with no position and the suggestion as the
            // third argument.
            hubViewModel.fetchServiceAndLocation(
                isLocationEnabled = hasFineLocationPermission(context),
                null,
                addressData
            )
            // Cleared only once the fetch completes without throwing.
            loadingState.value = false
        }, 3)
    }
}

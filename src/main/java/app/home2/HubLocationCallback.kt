package app.home2

import android.content.Context
import places.address.OMFAddress
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import app.notification.hasFineLocationPermission
import w1.n1_2
import zw.e_2
import zw.i0_2

class HubLocationCallback(
    private val scope: i0_2,
    private val hubViewModel: HubViewModel,
    private val context: Context,
    private val loadingState: n1_2<Boolean>
) : (OMFAddress) -> Unit {
    override fun invoke(omfLatLong: OMFAddress) {
        e_2.b(scope, null, 0, {
            // Permission is checked anew on every call.
            hubViewModel.fetchServiceAndLocation(
                isLocationEnabled = hasFineLocationPermission(context),
                omfLatLong
            )
            // Runs after fetchServiceAndLocation inside the block; if that call throws, loading is
            // not cleared here.
            loadingState.value = false
        }, 3)
    }
}

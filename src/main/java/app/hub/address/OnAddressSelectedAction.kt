package app.hub.address

import android.content.Context
import app.notification.hasFineLocationPermission
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import places.address.OMFAddress
import w1.MutableState
import zw.CoroutineScope
import zw.launch

internal class AddressOnSavedAddressSelectedCallback(
    val scope: CoroutineScope,
    val viewModel: HubViewModel,
    val context: Context,
    val sheetVisibleState: MutableState<Boolean>,
    val pickerVisibleState: MutableState<Boolean>
) : (OMFAddress) -> Unit {
    override fun invoke(addressData: OMFAddress) {
        scope.launch(block = IdleCoroutine())
        // Null fills the second argument, where the pick callback passes its suggestion; the
        // address goes third.
        viewModel.loadHubs(hasFineLocationPermission(context), null, addressData)
        // Closed only after loadHubs returns.
        sheetVisibleState.value = false
        pickerVisibleState.value = false
    }
}

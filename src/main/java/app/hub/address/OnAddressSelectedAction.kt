/*
 * Callback for a chosen saved address: it launches an empty coroutine, asks the hub view model to
 * load hubs for that address, then closes the sheet and the picker.
 */
package app.hub.address

import android.content.Context
import app.notification.hasFineLocationPermission
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import places.address.OMFAddress
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddressOnSavedAddressSelectedCallback(
    val scope: CoroutineScope,
    val viewModel: HubViewModel,
    val context: Context,
    val sheetVisibleState: MutableState<Boolean>,
    val pickerVisibleState: MutableState<Boolean>
) : (OMFAddress) -> Unit {
    override fun invoke(addressData: OMFAddress) {
        scope.launch(block = IdleCoroutine())
        // Fine-location permission is rechecked on each call, and null fills the slot where the
        // location-picked callback passes its suggestion.
        viewModel.loadHubs(hasFineLocationPermission(context), null, addressData)
        sheetVisibleState.value = false
        pickerVisibleState.value = false
    }
}

/*
 * Callback for a picked location suggestion: it launches an empty coroutine, asks the hub view
 * model to load hubs for that suggestion, then closes the sheet and the picker.
 */
package app.hub.address

import android.content.Context
import app.notification.hasFineLocationPermission
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import places.address.AddressSuggestion
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddressOnLocationPickedCallback(
    val scope: CoroutineScope,
    val viewModel: HubViewModel,
    val context: Context,
    val sheetVisibleState: MutableState<Boolean>,
    val pickerVisibleState: MutableState<Boolean>
) : (AddressSuggestion) -> Unit {
    override fun invoke(omfLatLong: AddressSuggestion) {
        scope.launch(block = NoOpCoroutine())
        // Permission is read fresh on every pick, and the suggestion takes the second argument,
        // which the saved-address callback leaves null.
        viewModel.loadHubs(hasFineLocationPermission(context), omfLatLong)
        sheetVisibleState.value = false
        pickerVisibleState.value = false
    }
}

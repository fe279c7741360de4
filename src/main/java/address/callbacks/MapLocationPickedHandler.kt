/*
 * Turns a suggestion callback into background work: each picked suggestion becomes a
 * ConfirmMapLocation launched in the given scope, which moves the camera and clears loading.
 */
package address.callbacks

import androidx.compose.runtime.MutableState
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.address.AddressSuggestion

class MapLocationPickedHandler(private val scope: CoroutineScope, private val viewModel: MapViewModel, private val loading: MutableState<Boolean>) : (AddressSuggestion) -> Unit {
    override fun invoke(selectedLatLng: AddressSuggestion) {
        val task = ConfirmMapLocation(
            viewModel,
            selectedLatLng,
            loading
        )

        // invoke returns before the camera moves.
        scope.launch(
            block = task
        )
    }
}

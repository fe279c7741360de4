/*
 * Click action that sets the loading flag and asks the permission view model to observe location,
 * passing a handler that reports the result and resets the flag.
 */
package address.sheet

import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import places.address.AddressSuggestion
import androidx.compose.runtime.MutableState

class RequestLocationPermission(
    private val loadingState: MutableState<Boolean>,
    private val viewModel: PermissionViewModel,
    private val onResult: (AddressSuggestion) -> Unit
) : Function0<Unit> {
    override operator fun invoke() {
        // Set before observeLocation, so a result delivered at once, which clears the flag, is not
        // overwritten by this line.
        loadingState.value = true
        viewModel.observeLocation(
            PermissionResultHandler(
                loadingState,
                onResult
            )
        )
    }
}

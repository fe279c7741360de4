/*
 * Turns an address callback into background work: each address it receives becomes a
 * HubAddressSaveJob, launched in the given scope with the shared view model, context and loading
 * flag.
 */
package address.callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.address.OMFAddress

class HubAddressSavedHandler(private val scope: CoroutineScope, private val hubViewModel: HubViewModel, private val context: Context, private val loading: MutableState<Boolean>) : (OMFAddress) -> Unit {
    override fun invoke(addressData: OMFAddress) {
        val task = HubAddressSaveJob(
            hubViewModel = hubViewModel,
            context = context,
            addressData = addressData,
            loading = loading
        )

        // launch returns at once, so invoke does not wait for the job, which clears loading
        // itself.
        scope.launch(block = task)
    }
}

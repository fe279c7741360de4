/*
 * Serves as a completion callback for an address-and-service fetch. A null error or a cancellation
 * is only logged. For any other error, the forceCountryChecking flag from the init response
 * decides the next step. When the flag is off, the handler falls back to the default location;
 * when it is on, it shows the error message in the search text, stops loading and bumps latitude.
 */
package app.hub.address2

import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.network.NetworkPreference
import logging.Logger

class FetchFailureHandler(
    private val viewModel: HubViewModel
) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        // No error, no message or a cancelled job all count as success
        if (it == null || it is CancellationException || it.message?.contains("kotlinx.coroutines.JobCancellationException") != false) {
            Logger.log("Fetch Address and Service *********** Success ")
        } else {
            val forceCountryChecking =
                NetworkPreference.initResponse?.inventorySettings?.forceCountryChecking == true
            if (forceCountryChecking.not()) {
                // invoke is not a suspend function, so the fallback runs in a new scope built from
                // the view model's dispatcher and exception handler, and the launched job is not
                // kept here.
                CoroutineScope(viewModel.dispatcher.plus(viewModel.exceptionHandler)).launch {
                    viewModel.initDefaultLocation()
                }
            } else {
                viewModel.searchText.value = it.message.toString()
                Logger.error("Fetch Address and Service *********** Failed : ${it.message}")
                viewModel.isLoading.value = false
                Logger.log("OPEN NoServiceFoundScreen  ")
                // Incrementing latitude changes that state value on every failure, even a repeated
                // one, so anything observing it sees a change, which the log above ties to the
                // no-service screen.
                viewModel.latitude.doubleValue += 1
            }
        }
    }
}

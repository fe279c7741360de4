package app.hub.address2

import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.network.NetworkPreference
import xy.a_2

/**
 * With country checking off, any real failure falls back to the default location.
 */
class FetchFailureHandler(
    private val viewModel: HubViewModel
) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        // No error, no message or a cancelled job all count as success
        if (it == null || it.message?.contains("kotlinx.coroutines.JobCancellationException") != false) {
            a_2.a("Fetch Address and Service *********** Success ")
        } else {
            val forceCountryChecking =
                NetworkPreference.getInitResponse()?.inventorySettings?.forceCountryChecking == true
            if (forceCountryChecking.not()) {
                // invoke cannot suspend, so the default location loads in a new coroutine.
                CoroutineScope(viewModel.dispatcher.D(viewModel.exceptionHandler)).launch {
                    viewModel.initDefaultLocation()
                }
            } else {
                // The message is non-null here because a null message took the success branch.
                viewModel.searchText.value = it.message.toString()
                a_2.b.c("Fetch Address and Service *********** Failed : ${it.message}")
                viewModel.isLoading.value = false
                a_2.a("OPEN NoServiceFoundScreen  ")
                viewModel.latitude.J(viewModel.latitude.n().plus(1))
            }
        }
    }
}

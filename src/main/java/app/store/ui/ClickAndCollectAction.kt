/*
 * Click handler for click-and-collect that starts the loading-state coroutine and stores the
 * service type and the selected store as the hub address. It then navigates according to the
 * selected option.
 */
package app.store.ui

import app.navigation.AppRouter
import app.navigation.Screen
import app.places.ShowLoadingStateCoroutine
import app.prefs.AppPreferences
import com.evtatec.businesslogic.viewmodels.store.StoreViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClickAndCollectAction(
    private val viewModel: StoreViewModel,
    private val controller: AppRouter,
    private val selectedOption: androidx.compose.runtime.MutableState<String>
) : () -> Unit {

    override fun invoke() {
        val hub = viewModel.searchQuery.value
        val repository = viewModel.locationManager
        // launch returns immediately, so the preference writes and the navigation below do not
        // wait for this coroutine.
        CoroutineScope(repository.dispatcher + repository.exceptionHandler)
            .launch { ShowLoadingStateCoroutine(repository)() }
        AppPreferences.setServiceType("click_and_collect")
        AppPreferences.setHubAddress(viewModel.selectedStore.value)
        // Only the home route navigates home; the account route and any other value both call
        // handleDeepLinkIntent.
        if (selectedOption.value == Screen.HomeScreen.route) {
            controller.navigateToHome()
        } else if (selectedOption.value == Screen.AccountScreen.route) {
            controller.handleDeepLinkIntent()
        } else {
            controller.handleDeepLinkIntent()
        }
    }
}

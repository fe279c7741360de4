/*
 * Coroutine body that asks the view model's location manager for a location. It passes a
 * LocationCallback bound to the view model for success and a LocationErrorCallback for failures.
 */
package app.store.ui

import com.evtatec.businesslogic.viewmodels.store.StoreViewModel
import kotlinx.coroutines.CoroutineScope
import location.LocationCallback
import location.LocationErrorCallback

internal class StoreInitCoroutine(
    private val viewModel: StoreViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.locationManager.requestLocation(
            onSuccess = LocationCallback(viewModel),
            onError = LocationErrorCallback()
        )
    }
}

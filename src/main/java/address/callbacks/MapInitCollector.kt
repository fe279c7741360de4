/*
 * Starts a location fetch on the map view model's location manager, with updates going to a
 * LocationUpdateHandler on that view model and errors dropped.
 */
package address.callbacks

import app.map.location.IgnoreErrorHandler
import app.map.location.LocationUpdateHandler
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import kotlinx.coroutines.CoroutineScope

class MapInitCollector(
    private val viewModel: MapViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.locationManager.fetchLocation(
            LocationUpdateHandler(viewModel),
            IgnoreErrorHandler
        )
    }
}

/*
 * Stores a delivered location as the source's last location, so later fetches can reuse it, then
 * sends it downstream.
 */
package app.places

import android.location.Location
import kotlinx.coroutines.channels.ProducerScope

class LocationUpdater(

    private val owner: LocationSource,

    private val location: Location,

    private val producer: ProducerScope<Location>

) {

    suspend operator fun invoke() = repeat(1) {
        owner.lastLocation = location
        producer.send(location)
    }

}

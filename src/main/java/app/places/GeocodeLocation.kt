/*
 * Reverse-geocodes one coordinate to at most one Address and reports it through onResult, with
 * onError available for failures.
 */
package app.places

import android.location.Address
import android.location.Geocoder
import android.os.Build

internal class GeocodeLocation(
    private val geocoder: Geocoder,
    private val latitude: Double,
    private val longitude: Double,
    private val onResult: (Address?) -> Unit,
    private val onError: (String) -> Unit,
) {
    suspend operator fun invoke() {
        // API 33 and later use the listener form through GeocodeCallback, and older versions use
        // the blocking call on the caller's thread.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(latitude, longitude, 1, GeocodeCallback(onResult, onError))
        } else {
            val locations = geocoder.getFromLocation(latitude, longitude, 1)
            // An empty or null list yields null; this path never calls onError, so exceptions
            // propagate to the caller.
            onResult(locations?.firstOrNull())
        }
    }
}

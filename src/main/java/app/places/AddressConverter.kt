/*
 * Converts a platform Address into an OMFAddress for the geocode result handler, and passes null
 * through unchanged when no address is given.
 */
package app.places

import android.location.Address
import app.map.location.GeocodeResultHandler
import places.address.OMFAddress

internal class AddressConverter(private val callback: GeocodeResultHandler) {
    operator fun invoke(address: Address?) {
        callback(address?.let { OMFAddress.AddressFactory.fromAndroidAddress(it) })
    }
}

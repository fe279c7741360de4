package app.places

import android.location.Address
import android.location.Geocoder

/**
 * Hands the first address of a geocoder lookup (API 33 and later) to [onResult], null when the
 * list is empty; a failure's message goes to [onError].
 */
class GeocodeCallback(
    private val onResult: (Address?) -> Unit,
    private val onError: (String) -> Unit,
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: MutableList<Address>) {
        onResult(addresses.firstOrNull())
    }

    override fun onError(errorMessage: String?) {
        onError.invoke(errorMessage.toString())
    }
}

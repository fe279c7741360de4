/*
 * Forwards a fetched place response unchanged to the supplied PlaceFetchHandler callback.
 */
package app.places

import address.sheet.PlaceFetchHandler
import com.google.android.libraries.places.api.net.FetchPlaceResponse

internal class PlaceResponseForwarder(private val callback: PlaceFetchHandler) {
    operator fun invoke(response: FetchPlaceResponse) {
        callback(response)
    }
}

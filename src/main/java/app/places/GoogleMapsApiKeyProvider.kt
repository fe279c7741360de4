/*
 * Supplies the Google Maps API key. It uses the key of the first Google Maps Platform integration
 * in the cached init response, or else the key stored in string resources.
 */
package app.places

import com.network.core.dto.boot.InitResponse
import app.network.NetworkPreference
import theme.omniful.hachiko.R

class GoogleMapsApiKeyProvider(
    private val repository: PlacesRepository
) : () -> String {

    override operator fun invoke(): String {
        val data = NetworkPreference.initResponse
        if (data != null) {
            val list = data.availableIntegrations
            if (list != null) {
                val filtered = list.filter { option ->
                    option.integration == InitResponse.AvailableIntegrations.Integration.googleMapsPlatform
                }
                val result = filtered.firstOrNull()
                if (result != null) {
                    return result.apiKey.toString()
                }
            }
        }
        // Reached when there is no init response, no integration list or no matching integration.
        return repository.context.getString(R.string.google_maps_api_key)
    }
}

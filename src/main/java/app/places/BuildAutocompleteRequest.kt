/*
 * Builds a GeoApiClient from the repository's API key, or returns null when the key is blank. It
 * assembles the client by hand from a fresh builder, pairing an OkHttpTransport with the builder's
 * key, converter factories and request interceptors.
 */
package app.places

import app.geo.GeoApiClient
import app.geo.OkHttpTransport as Transport

internal class BuildAutocompleteRequest(private val viewModel: PlacesRepository) {
    operator fun invoke(): GeoApiClient? {
        // A key made only of whitespace counts as blank, but the untrimmed key is the one stored
        // on the builder.
        return if (viewModel.apiKey.value.trim().isNotEmpty()) {
            val builder = GeoApiClient.GeoApiClientBuilder()
            builder.apiKey = viewModel.apiKey.value
            // The transport wraps an HTTP client made from the builder's client settings
            val transportBuilder = builder.transportBuilder
            val transport = Transport(transportBuilder.httpClientBuilder.build(), transportBuilder.baseUrl)
            GeoApiClient(transport, builder.apiKey, builder.converterFactories, builder.requestInterceptors)
        } else {
            null
        }
    }
}

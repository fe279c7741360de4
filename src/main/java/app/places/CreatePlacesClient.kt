/*
 * Returns a Places SDK client for the repository's context, or null when the API key is blank or
 * only whitespace.
 */
package app.places

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient

internal class CreatePlacesClient(private val viewModel: PlacesRepository) {
    operator fun invoke(): PlacesClient? {
        return if (viewModel.apiKey.value.trim().isNotEmpty()) {
            // Initialization is skipped once it has happened, so a key changed afterwards is not
            // passed to Places by this call.
            if (!Places.isInitialized()) {
                Places.initializeWithNewPlacesApiEnabled(viewModel.context, viewModel.apiKey.value)
            }
            Places.createClient(viewModel.context)
        } else {
            null
        }
    }
}

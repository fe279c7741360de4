package app.store.ui

import app.places.PlacesRepository
import places.address.AddressSuggestion

/** One device position to [onSuccess], or the reason there is none to [onError]; see [PlacesRepository.fetchLocation]. */
internal suspend fun PlacesRepository.requestLocation(onSuccess: (AddressSuggestion) -> Unit, onError: (String) -> Unit) =
    fetchLocation(onSuccess, onError)

package address.sheet

import com.google.android.libraries.places.api.net.FetchPlaceResponse

/** Receives the details of a place picked from the search predictions. */
typealias PlaceFetchHandler = (FetchPlaceResponse) -> Unit

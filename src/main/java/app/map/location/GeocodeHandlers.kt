package app.map.location

import places.address.PlaceAddress

/** Receives the address the geocoder found for a position, or null when it found none. */
typealias GeocodeResultHandler = (PlaceAddress?) -> Unit

/** Receives the geocoder's error text. */
typealias GeocodeErrorHandler = (String) -> Unit

package places.address

/** The address the geocoder found for the map's centre, kept in the same form as a saved one. */
typealias PlaceAddress = OMFAddress

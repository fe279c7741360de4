package places.address

/** An address as the preferences store it and the places lookups give it. */
typealias Address = OMFAddress

package places

import places.address.AddressSuggestion
import places.address.OMFAddress

/** An address as the map, hub and address book screens pass it around: see [OMFAddress]. */
typealias Address = OMFAddress

/** A geocoded place on the map, kept in the same form as any other address. */
typealias PlaceAddress = OMFAddress

/** A map position as the navigation arguments carry it: see [AddressSuggestion]. */
typealias Coordinates = AddressSuggestion

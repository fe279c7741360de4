package places.address

/** A customer's address from the address book, as the sheets and cards check for it. */
typealias SavedAddress = OMFAddress

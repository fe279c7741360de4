package places.address

/** A pickup hub as the preferences store it. */
typealias Hub = OMFHub

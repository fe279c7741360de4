package app.places

/**
 * Thrown when an error occurs on retrieving the user's location.
 */
class LocationException(s: String) : Exception(s)

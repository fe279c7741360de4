package places.address

/**
 * Only id and formattedAddress are required. Coordinates, name and phone may be null.
 */
data class OMFHub(
    val name: String?,
    val id: String,
    val formattedAddress: List<String>,
    val lat: Double?,
    val long: Double?,
    val phoneNumber: String?,
)

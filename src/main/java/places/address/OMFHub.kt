package places.address

import app.network.NetworkPreference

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
) {
    /** [lat] and [long] as the store screens read them. */
    val latitude: Double? get() = lat
    val longitude: Double? get() = long

    /** The services the hub gives: collecting orders ("click_and_collect") when the shop offers pickup. */
    val serviceTypes: List<String>
        get() = if (NetworkPreference.hasPickup()) listOf("click_and_collect") else emptyList()
}

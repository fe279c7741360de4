package omf.user

import places.address.OMFAddress

data class OMFUser(
    val acceptsMarketing: Boolean? = null,
    val displayName: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val id: String? = null,
    val lastName: String? = null,
    val numberOfOrders: Int? = null,
    val phone: String? = null,
    val addresses: List<OMFAddress>? = null,
    val defaultAddressID: String? = null
) {
    /** The customer's id, as the loyalty integrations name it. */
    val userId: String? get() = id

    // Only the digits of the id
    val sanitizedUserId: String? =
        id?.let {
            // A null id gives null, and an id with no digits gives "". For example, "ab-12c3"
            // becomes "123". isDigit also accepts non-ASCII digits. This field is outside equals
            // and hashCode.
            buildString {
                it.forEach {
                    if (it.isDigit()) {
                        append(it)
                    }
                }
            }
        }
}

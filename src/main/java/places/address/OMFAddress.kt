/*
 * Holds one address, built from an Android geocoder Address or a Shopify Storefront mailing
 * address, and shows it as a search suggestion. AddressFactory does the building:
 * fromAndroidAddress joins the extra address lines into address2 and makes a fresh random id,
 * while fromMap reads Storefront fields by key and leaves the coordinates null. The title and
 * subtitle getters derive display text from whichever fields are set. Instances are immutable
 * data, and withCoordinates hands back a copy with new coordinates.
 */
package places.address

import android.location.Address
import com.shopify.buy3.Storefront
import java.io.Serializable
import java.util.UUID
import com.shopify.graphql.support.ID

data class OMFAddress(
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val company: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val firstName: String? = null,
    val formattedArea: List<String>? = null,
    override val id: String? = null,
    val lastName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val name: String? = null,
    val phone: String? = null,
    val province: String? = null,
    val zip: String? = null,
) : Serializable, SearchSuggestion {

    /**
     * Drops the first '?' and everything after it: "abc?x=1" gives "abc", an id without '?' comes
     * back whole, and a null id stays null.
     */
    val idBeforeQuery: String?
        get() = id?.substringBefore('?')

    init {
        // Digits-only form of the id; computed but not kept
        idBeforeQuery?.filter { it.isDigit() }
    }

    /**
     * A non-null formattedArea wins even when it is empty, giving ""; otherwise address2 "Flat 2",
     * city "Leeds", no province and country "UK" give "Flat 2, Leeds, UK".
     */
    override val subtitle: String
        get() = formattedArea?.let {
            it.joinToString()
        } ?: run {
            val c2Comma = address2.withTrailingComma
            val cityComma = city.withTrailingComma
            val provinceComma = province.withTrailingComma
            "$c2Comma$cityComma$provinceComma${country ?: ""}".trim()
        }
    /**
     * Falls back from name to address1 to an empty string, so the title is never null.
     */
    override val title: String
        get() = name ?: address1 ?: ""

    object AddressFactory {
        fun fromAndroidAddress(address: Address): OMFAddress {

            val address1 = address.getAddressLine(0)
            // Every address line after the first, each followed by a space
            var address2 = ""
            for (it in 0..address.maxAddressLineIndex) {
                if (it != 0) address2 = address2 + address.getAddressLine(it) + " "
            }
            val city = address.locality
            val province = address.adminArea
            val countryName = address.countryName
            val zip = address.postalCode
            val name = address.featureName
            val phone = address.phone
            val countryCode = address.countryCode
            // A new UUID on each call, so two conversions of one Address give copies that differ
            // in id and are therefore not equal.
            val id = UUID.randomUUID().toString()
            val lat = address.latitude
            val lng = address.longitude

            return OMFAddress(
                address1 = address1,
                address2 = address2,
                city = city,
                country = countryName,
                countryCode = countryCode,
                id = id,
                latitude = lat,
                longitude = lng,
                name = name,
                phone = phone,
                province = province,
                zip = zip,
            )
        }

        /**
         * A missing address2 becomes "" and other absent fields stay null, but the id must be
         * present, since a null value fails the cast to ID.
         */
        fun fromMap(addressNode: Storefront.MailingAddress): OMFAddress {
            val m = addressNode

            return OMFAddress(
                address1 = m["address1"] as String?,
                address2 = m["address2"] as String? ?: "",
                city = m["city"] as String?,
                company = (m["company"] as String?),
                country = m["country"] as String?,
                countryCode = m["countryCode"] as String?,
                firstName = m["firstName"] as String?,
                formattedArea = m["formatted"] as List<String>?,
                id = (m["id"] as ID).toString(),
                lastName = m["lastName"] as String?,
                name = m["name"] as String?,
                phone = m["phone"] as String?,
                province = m["province"] as String?,
                zip = m["zip"] as String?,
            )
        }
    }

    /**
     * Passing nulls clears the coordinates; the receiver itself is left unchanged.
     */
    fun withCoordinates(latitude: Double?, longitude: Double?): OMFAddress {
        return copy(latitude = latitude, longitude = longitude)
    }

    /** [idBeforeQuery] in the call form the address cards use. */
    @JvmName("readIdBeforeQuery")
    fun getIdBeforeQuery(): String? = idBeforeQuery

    /**
     * Every known line of the address in one text, for the map panel: address1, address2, city,
     * province, zip and country, skipping the empty ones.
     */
    fun fullAddress(): String =
        listOf(address1, address2, city, province, zip, country)
            .filterNot { it.isNullOrBlank() }
            .joinToString(", ") { it!!.trim() }
    companion object {
        /** Reads a Storefront address, see [AddressFactory.fromMap]. */
        fun fromMap(addressNode: Storefront.MailingAddress): OMFAddress = AddressFactory.fromMap(addressNode)

        /**
         * A null or "" receiver yields "", and anything else gets ", " appended: "Leeds" becomes
         * "Leeds, ".
         */
        private val String?.withTrailingComma: String
            get() = if (this == null || this.isEmpty()) "" else "$this, "

    }
}

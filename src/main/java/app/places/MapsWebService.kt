package app.places

import com.google.android.libraries.places.api.model.AutocompletePrediction
import org.json.JSONObject
import places.address.OMFAddress

/** Reads the answers of the Google Maps Platform web services (Places autocomplete, geocoding). */
internal object MapsWebService {

    /** The answer's JSON; a status other than OK or ZERO_RESULTS throws with the service's message. */
    private fun checked(body: String): JSONObject = JSONObject(body).also {
        val status = it.optString("status")
        if (status != "OK" && status != "ZERO_RESULTS") throw LocationException(it.optString("error_message").ifEmpty { status })
    }

    /** The predictions of an autocomplete answer. */
    fun predictions(body: String): List<AutocompletePrediction> {
        val list = checked(body).optJSONArray("predictions") ?: return emptyList()
        return (0 until list.length()).map { list.getJSONObject(it) }.map {
            val text = it.optJSONObject("structured_formatting") ?: JSONObject()
            AutocompletePrediction.builder(it.getString("place_id")).setFullText(it.optString("description"))
                .setPrimaryText(text.optString("main_text")).setSecondaryText(text.optString("secondary_text")).build()
        }
    }

    /** The first address of a geocoding answer, null when there is none. */
    fun address(body: String): OMFAddress? {
        val result = checked(body).optJSONArray("results")?.optJSONObject(0) ?: return null
        val components = result.optJSONArray("address_components")
        fun part(type: String, short: Boolean = false): String? = (0 until (components?.length() ?: 0)).map { components!!.getJSONObject(it) }
            .firstOrNull { c -> (0 until c.getJSONArray("types").length()).any { c.getJSONArray("types").getString(it) == type } }
            ?.optString(if (short) "short_name" else "long_name")
        val street = listOfNotNull(part("street_number"), part("route")).joinToString(" ").ifEmpty { null }
        val location = result.optJSONObject("geometry")?.optJSONObject("location")
        return OMFAddress(
            address1 = street ?: result.optString("formatted_address"), city = part("locality"), country = part("country"),
            countryCode = part("country", short = true), id = result.optString("place_id"), name = street,
            latitude = location?.optDouble("lat"), longitude = location?.optDouble("lng"),
            province = part("administrative_area_level_1"), zip = part("postal_code"),
        )
    }
}

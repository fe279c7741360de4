package places.address

import java.io.Serializable

/**
 * A map position handed between the location, map and address screens. Serializable so it can
 * travel through a back stack entry's saved state.
 */
data class AddressSuggestion(
    val latitude: Double,
    val longitude: Double,
) : Serializable {

    companion object {
        /**
         * Where the map starts for a store that ships to a country, keyed by ISO country code:
         * the capital of each country.
         */
        val defaultCountriesLatLong: Map<String, AddressSuggestion> = mapOf(
            "AE" to AddressSuggestion(24.4539, 54.3773),
            "SA" to AddressSuggestion(24.7136, 46.6753),
            "KW" to AddressSuggestion(29.3759, 47.9774),
            "QA" to AddressSuggestion(25.2854, 51.5310),
            "BH" to AddressSuggestion(26.2285, 50.5860),
            "OM" to AddressSuggestion(23.5880, 58.3829),
            "EG" to AddressSuggestion(30.0444, 31.2357),
            "JO" to AddressSuggestion(31.9454, 35.9284),
            "IN" to AddressSuggestion(28.6139, 77.2090),
            "GB" to AddressSuggestion(51.5074, -0.1278),
            "US" to AddressSuggestion(38.9072, -77.0369),
        )
    }
}

package tb

import android.content.Context
import app.country.CountryCode
import repository.AppRepository

/**
 * Splits a stored phone number, written as dial code and local number without "+", into its
 * country and the local number.
 */
object PhoneCountryHelper {

    class PhoneCountry(val flag: CountryCode, val phoneNumber: String)

    /**
     * The country is the one with the longest dial code the number starts with. A number that
     * matches none, an empty one included, keeps all its digits and gets the device's country,
     * or the first country of the list.
     */
    fun resolve(context: Context, phone: String): PhoneCountry {
        val digits = phone.filter { it.isDigit() }
        val countries = AppRepository.allCountries()
        val match = countries
            .filter { country ->
                val dial = country.dialCode.filter { it.isDigit() }
                dial.isNotEmpty() && digits.startsWith(dial)
            }
            .maxByOrNull { country -> country.dialCode.length }
        if (match != null) {
            return PhoneCountry(match, digits.removePrefix(match.dialCode.filter { it.isDigit() }))
        }
        val region = context.resources.configuration.locales[0].country
        val country = countries.firstOrNull { it.code.equals(region, ignoreCase = true) } ?: countries.first()
        return PhoneCountry(country, digits)
    }
}

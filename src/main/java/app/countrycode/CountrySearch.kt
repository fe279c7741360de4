/*
 * Filters AppRepository's full country list against a typed query and writes the matches into the
 * MutableState that CountryPicker displays.
 */
package app.countrycode

import android.content.Context
import androidx.compose.runtime.MutableState
import app.context.ActivityUtils
import repository.AppRepository
import app.country.CountryCode
import java.util.Locale

suspend fun CountrySearch(
    value: String,
    context: Context,
    searchResults: MutableState<List<CountryCode>>
) {
    val lowerString: String = value.lowercase()
    // Only letters, digits and spaces survive, so "+966" becomes "966", which is then matched
    // against the dial code with its "+" removed.
    val filteredString = lowerString.replace(Regex("[^\\p{L}\\p{N} ]"), "")

    // A query with nothing left after filtering, such as "" or "+", restores the full list.
    if (filteredString.isEmpty()) {
        searchResults.value = AppRepository.allCountries()
    } else {
        // The language picks whether the English or Arabic name is searched; any other language
        // matches no branch and leaves the previous results unchanged.
        when (ActivityUtils.getLanguage(context)) {
            "en" -> {
                val countryWithMatchingName = AppRepository.allCountries().filter { country ->
                    country.englishName.lowercase(Locale.ROOT)
                        .contains(filteredString) || country.dialCode.replace("+", "").contains(
                        filteredString
                    ) || country.code.lowercase(Locale.ROOT).contains(filteredString)
                }
                searchResults.value = countryWithMatchingName
            }
            "ar" -> {
                val countryWithMatchingName = AppRepository.allCountries().filter { country ->
                    country.arabicName.lowercase(Locale.ROOT)
                        .contains(filteredString) || country.dialCode.replace("+", "").contains(
                        filteredString
                    ) || country.code.lowercase(Locale.ROOT).contains(filteredString)
                }
                searchResults.value = countryWithMatchingName
            }
        }
    }
}

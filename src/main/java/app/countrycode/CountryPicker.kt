/*
 * Renders a country-code picker: a title, a search field, and either a placeholder or a scrollable
 * list of countries. The list comes from one remembered state, seeded with every country from
 * AppRepository. Each change in the search field launches CountrySearch, which overwrites that
 * state and so triggers recomposition. Selection is not stored here. A row counts as selected when
 * its code equals the code of the passed-in country, and taps are forwarded to onSelectCountry.
 */
package app.countrycode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.ui.InfoCards
import components.SearchTextField
import countrycode.CountryCodePicker
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Color
import repository.AppRepository
import theme.omniful.hachiko.R
import app.country.CountryCode

@Composable
fun CountryPicker(selected: CountryCode?, onSelectCountry: (CountryCode) -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    // remember keeps the results across recompositions; without it each recomposition would reset
    // the list to all countries and drop the current search.
    val searchResults = remember { mutableStateOf(AppRepository.allCountries()) }
    val context = LocalContext.current

    val countryPickerColumnModifier: Modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp)

    Column(modifier = countryPickerColumnModifier) {

        Text(
            stringResource(R.string.select_country_code),
            style = AppTypography.semibold16()
        )

        Spacer(modifier = Modifier.height(18.dp))

        SearchTextField {
            // The search runs in this composable's coroutine scope, so a pending search is
            // cancelled if the picker leaves the composition.
            coroutineScope.launch {
                CountrySearch(it, context, searchResults)
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // An empty list means the query matched no name, dial code or code, and shows the
        // placeholder instead of the list.
        if (searchResults.value.isEmpty()) {
            InfoCards.PlaceholderImageWithTexts(
                R.drawable.search_placeholder,
                header = stringResource(R.string.apologies_we_couldn_t_find_a_country_code),
                message = stringResource(R.string.please_double_check_and_try_again)
            )
        } else {
            LazyColumn {
                items(searchResults.value.size) { index ->
                    CountryCodePicker(
                        modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                        countryCode = searchResults.value[index],
                        selected = selected?.code == searchResults.value[index].code,
                        onClick = {
                            onSelectCountry(it)
                        }
                    )
                }
            }
        }
    }
}

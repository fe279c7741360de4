/*
 * Applies a chosen country to the authentication view model and marks a country as selected. It
 * then refreshes the view through ViewUtils and clears the loading flag.
 */
package app.auth

import android.content.Context
import androidx.compose.runtime.MutableState
import app.country.CountryCode
import app.util.ViewUtils
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel

class CountrySelectedAction(
    private val authViewModel: AuthenticationViewModel,
    private val country: CountryCode,
    private val context: Context,
    private val loadingState: MutableState<Boolean>
) {
    fun run() {
        authViewModel.selectedCountry.value = country
        authViewModel.isCountrySelected.value = true
        ViewUtils.refresh(context)
        // Cleared last, so loading stays true until the model updates and the refresh call have
        // returned.
        loadingState.value = false
    }
}

/*
 * Adapts a country pick into coroutine work. As a (CountryCode) -> Unit it can be passed wherever
 * a selection callback is expected. Each call builds a CountrySelectedAction from the shared
 * context, loading state and view model.
 */
package app.auth

import android.content.Context
import androidx.compose.runtime.MutableState
import app.country.CountryCode
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles country selection events.
 */
class CountrySelectionHandler(
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val authViewModel: AuthenticationViewModel,
    private val scope: CoroutineScope
) : (CountryCode) -> Unit {

    override fun invoke(selectedCountry: CountryCode) {
        // invoke returns at once; the action runs later on the given scope, and does not run if
        // that scope is already cancelled.
        scope.launch {
            CountrySelectedAction(
                authViewModel = authViewModel,
                country = selectedCountry,
                context = context,
                loadingState = loadingState
            ).run()
        }
    }
}

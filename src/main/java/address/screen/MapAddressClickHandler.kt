/*
 * On a suggestion click, clears the shared loading flag, then asks the router in a coroutine to
 * open the map screen for that suggestion.
 */
package address.screen

import androidx.compose.runtime.MutableState
import app.navigation.AppRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.address.AddressSuggestion

internal class MapAddressClickHandler(
    private val selectionState: MutableState<Boolean>,
    private val tracker: AppRouter,
    private val scope: CoroutineScope,
) : (AddressSuggestion) -> Unit {
    override fun invoke(address: AddressSuggestion) {
        // The flag is cleared at once, before navigation runs in the launched coroutine.
        setLoading(selectionState, false)

        scope.launch {
            tracker.navigateToMap(address, "MAP_ADD_NEW_ADDRESS_SCREEN", null)
        }
    }
}

/** Turns the caller's spinner on or off. */
private fun setLoading(loading: MutableState<Boolean>, value: Boolean) {
    loading.value = value
}

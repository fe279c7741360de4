/*
 * Passes a location result to the callback and then clears the loading flag.
 */
package address.sheet

import places.address.AddressSuggestion
import androidx.compose.runtime.MutableState

class PermissionResultHandler(
    private val loadingState: MutableState<Boolean>,
    private val onPermissionResult: (AddressSuggestion) -> Unit
) : Function1<AddressSuggestion, Unit> {
    override operator fun invoke(suggestion: AddressSuggestion) {
        onPermissionResult.invoke(suggestion)
        // This runs after the callback, so if the callback throws, loading stays true.
        loadingState.value = false
    }
}

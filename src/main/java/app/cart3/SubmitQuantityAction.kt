/*
 * Runs FetchStatusAction in the given scope, passing the received string as the order code along
 * with the loading and message states shared with the caller.
 */
package app.cart3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitQuantityAction(
    private val loading: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val scope: CoroutineScope
) : (String) -> Unit {
    override fun invoke(status: String) {
        scope.launch(
            block = FetchStatusAction(
                loadingState = loading,
                orderCode = status,
                statusMessage = message
            )
        )
    }
}

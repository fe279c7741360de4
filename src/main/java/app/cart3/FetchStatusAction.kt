/*
 * Runs as a suspend function that takes a coroutine scope: clears the loading flag, saves the
 * order code into the stored delivery instruction, then shows the saved code as the status
 * message.
 */
package app.cart3

import androidx.compose.runtime.MutableState
import app.prefs.AppPreferences
import kotlinx.coroutines.CoroutineScope

class FetchStatusAction(
    val loadingState: MutableState<Boolean>,
    val orderCode: String,
    val statusMessage: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = false
        AppPreferences.setDeliveryInstruction(AppPreferences.deliveryInstruction.copy(orderCode = orderCode))
        // Reads back from preferences rather than using orderCode directly, so the message
        // reflects what was saved; a null saved code shows as an empty string.
        statusMessage.value = AppPreferences.deliveryInstruction.orderCode.orEmpty()
    }
}

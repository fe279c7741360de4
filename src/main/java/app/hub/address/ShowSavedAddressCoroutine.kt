/*
 * Suspend block that asks the bottom-sheet view model to open saved addresses and then shows the
 * sheet, so the model call always runs before the visibility flag turns true.
 */
package app.hub.address

import hub.SearchMode as AddressEvent
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ShowSavedAddressCoroutine(
    val viewModel: AddressBottomSheetViewModel,
    val visibleState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val event = AddressEvent.SHOW_SAVED_ADDRESS
        viewModel.openSavedAddresses()
        visibleState.value = true
    }
}

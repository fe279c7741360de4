/*
 * Suspend block that clears a visibility flag, then makes the hub view model reload hubs with a
 * forced refresh.
 */
package app.hub.address

import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class HideLoadingCoroutine(
    val viewModel: HubViewModel,
    val visibleState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        visibleState.value = false
        viewModel.loadHubs(false, forceRefresh = true)
    }
}

/*
 * Reacts to each address event by posting a fixed query string to queryLiveData and copying the
 * event into isSaving. SearchVisibilityCollector wraps this as a launchable job.
 */
package app.hub.address2

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope

suspend fun AddressBottomSheetViewModel.collectSearchVisibility() {
  addressEvents.collectLatest { event ->
    queryLiveData.postValue("SHOW_SEARCH_ADDRESS")
    isSaving.value = event
  }
}

/** [collectSearchVisibility] as a job the view model launches. */
class SearchVisibilityCollector(
    private val viewModel: AddressBottomSheetViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.collectSearchVisibility()
}

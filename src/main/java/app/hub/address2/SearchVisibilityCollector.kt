package app.hub.address2

import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun AddressBottomSheetViewModel.collectSearchVisibility() {
  addressEvents.collectLatest { event ->
    queryLiveData.trackEvent("SHOW_SEARCH_ADDRESS")
    // Each event is tracked, then stored, so the latest event wins.
    isSaving.value = event
  }
}

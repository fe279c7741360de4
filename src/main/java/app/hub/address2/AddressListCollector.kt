package app.hub.address2

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun AddressBottomSheetViewModel.collectAddressList() {
  // With collectLatest, a newer emission cancels any handling of the previous one still running.
  locationManager.addresses.collectLatest { result ->
    isSelecting.value = when (result) {
      is AccountEvents.ResultEvent -> {
        savedAddresses.clear()
        // The saved list is replaced as a whole. A null result leaves it empty.
        savedAddresses.addAll(result.data ?: listOf())
        // The state gets its own ArrayList copy, not the emitted list.
        AccountEvents.ResultEvent(result.data?.let { ArrayList(it) })
      }

      is AccountEvents.ErrorEvent -> AccountEvents.ErrorEvent(result.error)
      else -> AccountEvents.IdleDiscountState
    }
  }
}

package app.hub.address2

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope

suspend fun AddressBottomSheetViewModel.collectAddressList() {
  // With collectLatest, a newer emission cancels any handling of the previous one still running.
  locationManager.locationState.collectLatest { result ->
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

/** [collectAddressList] as a job the view model launches. */
class AddressListCollector(
    private val viewModel: AddressBottomSheetViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.collectAddressList()
}

package address.screen

import app.address.viewmodel.AddressRefreshJob
import com.evtatec.businesslogic.viewmodels.address.AddressViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * The receiver scope is ignored; the refresh is launched in viewModelScope and outlives the
 * caller, which waits for it to end.
 */
internal class LoadAddressJob(private val viewModel: AddressViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.viewModelScope.launch { AddressRefreshJob(viewModel).run() }.join()
    }
}

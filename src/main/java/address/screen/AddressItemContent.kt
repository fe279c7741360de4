/*
 * Draws the address at a list position as an AddressItem: edit starts a location load in the view
 * model's scope, and delete records the address and raises the shared selection flag.
 */
package address.screen

import address.AddressItem
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.address.viewmodel.ErrorHandlerLambda
import app.address.viewmodel.LocationLoadJob
import com.evtatec.businesslogic.viewmodels.address.AddressViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.address.OMFAddress

internal class AddressItemContent(
    private val addresses: List<OMFAddress>,
    private val scope: CoroutineScope,
    private val viewModel: AddressViewModel,
    private val selectionState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside addresses.
        val address = addresses[index]

        AddressItem(
            addressData = address,
            onClickEdit = {
                scope.launch {
                    // Runs the address job in the view model's scope and reports its completion back to the view model
                    viewModel.viewModelScope
                        .launch(viewModel.dispatcher + viewModel.exceptionHandler) { LocationLoadJob(viewModel, address).run() }
                        .invokeOnCompletion(ErrorHandlerLambda(viewModel))
                }
            },
            onClickDelete = {
                viewModel.repository = address
                selectionState.value = true
            }
        )
    }
}

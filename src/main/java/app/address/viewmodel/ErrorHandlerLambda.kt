/*
 * Turns a reported throwable into an error event carrying its message, and a null throwable emits
 * nothing.
 */
package app.address.viewmodel

import androidx.lifecycle.viewModelScope
import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.address.AddressViewModel
import kotlinx.coroutines.launch

class ErrorHandlerLambda(
    private val addressViewModel: AddressViewModel
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        throwable?.let {
            // The emit runs in a coroutine on the view model scope, so invoke returns before the
            // event is delivered.
            addressViewModel.viewModelScope.launch {
                addressViewModel.events.emit(AccountEvents.ErrorEvent(it.message))
            }
        }
    }
}

/*
 * Failure callback for a user update, invoked as a function. A non-null throwable is logged, and
 * its message is emitted as an error event from a coroutine in the view model's scope. A null
 * throwable is ignored.
 */
package authentication.flows

import androidx.lifecycle.viewModelScope
import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import strings.StringFormatter
import kotlinx.coroutines.launch
import logging.Logger

class UpdateUserFailureHandler(private val viewModel: AuthenticationViewModel) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            Logger.log(StringFormatter.format("updateUser Failed : ", throwable.message));
            viewModel.viewModelScope.launch() {
                viewModel.events.emit(AccountEvents.ErrorEvent(throwable.message));
            }
        }
    }
}

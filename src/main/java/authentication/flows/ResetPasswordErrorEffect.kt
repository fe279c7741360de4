/*
 * Emits a reset failure's message as an ErrorEvent on resetEvents, where ResetPasswordAndLoginFlow
 * emits its results.
 */
package authentication.flows

import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import events.AccountEvents

class ResetPasswordErrorEffect(val viewModel: AuthenticationViewModel,val thr: Throwable) {
    suspend operator fun invoke(){
        viewModel.resetEvents.emit(AccountEvents.ErrorEvent(thr.message))
    }
}

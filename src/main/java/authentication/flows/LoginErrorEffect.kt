/*
 * Emits a login failure's message as an ErrorEvent on authEvents, the stream LoginFlow reports its
 * results on.
 */
package authentication.flows

import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import events.AccountEvents

class LoginErrorEffect(val viewModel: AuthenticationViewModel, val thr: Throwable){
    suspend operator fun invoke(){
        viewModel.authEvents.emit(AccountEvents.ErrorEvent(thr.message))
    }
}

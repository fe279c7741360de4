/*
 * Emits the failure's message as an ErrorEvent on sendResetEmailEvents, the stream for sending the
 * reset email.
 */
package authentication.flows

import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import events.AccountEvents

class SendResetEmailErrorEffect(val viewModel: AuthenticationViewModel,val thr: Throwable){
    suspend operator fun invoke(){
        viewModel.sendResetEmailEvents.emit(AccountEvents.ErrorEvent(thr.message))
    }
}

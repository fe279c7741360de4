/*
 * Emits a sign-up failure's message as an ErrorEvent on accountEvents, the stream SignUpFlow emits
 * its results on.
 */
package authentication.flows

import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import events.AccountEvents

class CreateUserErrorEffect(val viewModel: AuthenticationViewModel,val thr: Throwable){
    suspend operator fun invoke(){
        viewModel.accountEvents.emit(AccountEvents.ErrorEvent(thr.message))
    }
}

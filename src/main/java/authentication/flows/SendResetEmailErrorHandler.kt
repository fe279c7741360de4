/*
 * Error callback for sending the reset email: it logs a non-null throwable and launches
 * SendResetEmailErrorEffect in viewModelScope, so the suspending emit can run.
 */
package authentication.flows

import androidx.lifecycle.viewModelScope
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import kotlinx.coroutines.launch
import logging.Logger

class SendResetEmailErrorHandler(private val viewModel: AuthenticationViewModel) :
        (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // Null input is ignored, and it inside the block is the same throwable.
        throwable?.let {
            Logger.log("sendResetPasswordEmail Failed : ${throwable.message}")
            viewModel.viewModelScope.launch {
                SendResetEmailErrorEffect(viewModel,it)()
            }
        }
    }
}

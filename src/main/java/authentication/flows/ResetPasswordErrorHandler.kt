/*
 * Reset error callback: it logs a non-null throwable, then runs ResetPasswordErrorEffect in a
 * coroutine in viewModelScope, because emitting suspends and invoke does not.
 */
package authentication.flows

import androidx.lifecycle.viewModelScope
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import kotlinx.coroutines.launch
import logging.Logger

class ResetPasswordErrorHandler(private val viewModel: AuthenticationViewModel) :
        (Throwable?) -> Unit {
    override fun invoke(thr: Throwable?) {
        // A null throwable does nothing.
        thr?.let {
            Logger.log("resetUserPasswordAndLogin Failed : ${thr.message}")
            viewModel.viewModelScope.launch {
                ResetPasswordErrorEffect(viewModel,thr)()
            }
        }
    }
}

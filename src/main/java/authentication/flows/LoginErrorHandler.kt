/*
 * Login error callback: a non-null throwable is logged, then LoginErrorEffect runs in a coroutine
 * launched in viewModelScope, since emitting suspends; null input is ignored.
 */
package authentication.flows

import androidx.lifecycle.viewModelScope
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import kotlinx.coroutines.launch
import logging.Logger

class LoginErrorHandler(private val viewModel: AuthenticationViewModel) : (Throwable?) -> Unit {
    override fun invoke(thr: Throwable?) {
        thr?.let {
            Logger.log("Login Failed : ${thr.message}")
            viewModel.viewModelScope.launch {
                LoginErrorEffect(viewModel,thr)()
            }
        }
    }
}

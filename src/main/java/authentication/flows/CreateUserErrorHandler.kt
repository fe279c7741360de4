/*
 * Error callback for sign-up: it logs a non-null throwable, then launches CreateUserErrorEffect in
 * viewModelScope, because invoke does not suspend but emitting does.
 */
package authentication.flows

import androidx.lifecycle.viewModelScope
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import kotlinx.coroutines.launch
import logging.Logger

class CreateUserErrorHandler(private val viewModel: AuthenticationViewModel) :
        (Throwable?) -> Unit {
    override fun invoke(thr: Throwable?) {
        // A null throwable is ignored, so nothing is logged or emitted.
        thr?.let {
            Logger.log("createUser Failed : ${thr.message}")
            viewModel.viewModelScope.launch {
                CreateUserErrorEffect(viewModel,thr)()
            }
        }
    }
}

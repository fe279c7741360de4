package account.effects

import ad.AccountEvents
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import n1.ViewModelScopes
import zw.CoroutineLauncher

/**
 * Reports a non-null failure as an error event on the view model's event stream.
 */
class SecondaryErrorHandler(private val viewModel: AccountViewModel) :
    (Throwable?) -> Unit {

    /**
     * invoke cannot suspend, so the emit runs in a coroutine on the view model's scope. A null
     * error emits nothing.
     */
    override fun invoke(error: Throwable?) {
        if (error != null) {
            CoroutineLauncher.launch(ViewModelScopes.getViewModelScope(viewModel)) {
                viewModel.mutableEvents.emit(
                    AccountEvents.ErrorEvent(
                        error.message
                    )
                )
            }
        }
    }
}

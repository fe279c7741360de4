package account.effects

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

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
            viewModel.viewModelScope.launch {
                viewModel.mutableEvents.emit(
                    AccountEvents.ErrorEvent(
                        error.message
                    )
                )
            }
        }
    }
}

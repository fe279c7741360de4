/*
 * Callback that, for a non-null Throwable, launches a coroutine on the view model's locationStore
 * context to emit an error event with the throwable's message; null input does nothing.
 */
package app.orders

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.order.OrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OrderErrorCallback(private val viewModel: OrderViewModel) : (Throwable?) -> Unit {
    override fun invoke(th: Throwable?) {
        if (th != null) {
            CoroutineScope(viewModel.locationStore).launch {
                viewModel.events.emit(AccountEvents.ErrorEvent(th.message))
            }
        }
    }
}

/*
 * Suspending runnable that ignores the passed scope and asks the order view model to load orders.
 */
package app.order

import com.evtatec.businesslogic.viewmodels.order.OrderViewModel
import kotlinx.coroutines.CoroutineScope

class LoadOrdersCoroutine(
    private val viewModel: OrderViewModel
) : CoroutineRunnable {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadOrders()
    }
}

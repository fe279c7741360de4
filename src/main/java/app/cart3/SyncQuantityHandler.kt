/*
 * For each string value, launches from the given scope a coroutine that starts CheckoutRefreshTask
 * with that value on a separate scope built from the cart manager's dispatcher and exception
 * handler, and attaches CheckoutErrorHandler as its completion handler.
 */
package app.cart3

import androidx.compose.runtime.MutableState
import app.checkout.CheckoutErrorHandler
import app.checkout.CheckoutRefreshTask
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import app.checkout.exceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncQuantityHandler(
    private val scope: CoroutineScope,
    private val viewModel: CartViewModel,
    private val loading: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(value: String) {
        scope.launch {
            val cartManager = viewModel.omfCartManager
            CoroutineScope(cartManager.dispatcher + cartManager.exceptionHandler)
                .launch(block = CheckoutRefreshTask(cartManager, value))
                .invokeOnCompletion(CheckoutErrorHandler(cartManager))
            // Loading is set to false right after the task is launched, not after the checkout
            // refresh completes.
            loading.value = false
        }
    }

}

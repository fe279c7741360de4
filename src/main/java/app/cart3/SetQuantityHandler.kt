/*
 * For each string value, launches from the given scope a coroutine that starts LoadAndEmitPrimary
 * with that value on a separate scope built from the cart manager's dispatcher and exception
 * handler, and attaches OnPrimaryFailure as its completion handler.
 */
package app.cart3

import androidx.compose.runtime.MutableState
import app.checkout.LoadAndEmitPrimary
import app.checkout.OnPrimaryFailure
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import app.checkout.exceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetQuantityHandler(
    private val scope: CoroutineScope,
    private val viewModel: CartViewModel,
    private val loading: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(value: String) {
        scope.launch {
            val cartManager = viewModel.omfCartManager
            CoroutineScope(cartManager.dispatcher + cartManager.exceptionHandler)
                .launch(block = LoadAndEmitPrimary(cartManager, value))
                .invokeOnCompletion(OnPrimaryFailure(cartManager))
            // The inner launch does not suspend, so loading turns false without waiting for the
            // primary load.
            loading.value = false
        }
    }

}

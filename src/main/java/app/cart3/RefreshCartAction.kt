/*
 * Reloads secondary cart data: launches LoadAndEmitSecondary on a new scope built from the cart
 * manager's dispatcher and exception handler, and registers OnSecondaryFailure to run when that
 * job completes.
 */
package app.cart3

import androidx.compose.runtime.MutableState
import app.checkout.LoadAndEmitSecondary
import app.checkout.OnSecondaryFailure
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import app.checkout.exceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshCartAction(
    private val viewModel: CartViewModel,
    private val loading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val cartManager = viewModel.omfCartManager
        CoroutineScope(cartManager.dispatcher + cartManager.exceptionHandler)
            .launch(block = LoadAndEmitSecondary(cartManager))
            .invokeOnCompletion(OnSecondaryFailure(cartManager))
        // Loading is cleared at once, before the launched load has finished.
        loading.value = false
    }
}

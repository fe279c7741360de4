package checkoutflow

import com.evtatec.businesslogic.viewmodels.checkout.CheckoutViewModel

/**
 * Receives each checkout poll: once the checkout is completed, the view model's state becomes
 * whether the order is collected at a store (it has no shipping address), which sends the screen
 * on to the order-placed screen.
 */
class CheckoutCallback(private val viewModel: CheckoutViewModel) : (Boolean, Boolean) -> Unit {
    override fun invoke(isCompleted: Boolean, isCollectAtStore: Boolean) {
        if (isCompleted) {
            viewModel.stateValue.value = isCollectAtStore
        }
    }
}

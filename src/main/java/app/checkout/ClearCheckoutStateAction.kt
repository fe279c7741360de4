/*
 * Cancels any pending checkout-creation job, resets the repository and its API, then marks the UI
 * state idle.
 */
package app.checkout

import events.AccountEvents

class ClearCheckoutStateAction(private val checkout: CheckoutRepository) {
    suspend operator fun invoke() {
        checkout.createJob?.cancel(null)
        checkout.reset()
        checkout.api.clear()
        checkout.uiState.value = AccountEvents.IdleDiscountState
    }
}

package app.checkout

import app.account.CustomerTokenProvider.CheckoutRequests as GraphRequests
import com.shopify.buy3.Storefront
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The handler the cart's checkout coroutines run with. It is the repository's own handler, so a
 * failed cart call ends quietly and its completion callback reports it.
 */
val CheckoutRepository.exceptionHandler: CoroutineExceptionHandler
    get() = mutex

/** Loads the cart's checkout again, see [CheckoutRepository.loadCheckout]. */
fun CheckoutRepository.getCart() = loadCheckout()

/**
 * Runs once a change to the checkout's lines has ended, whether it worked or not: the cart is
 * loaded again, so the screen shows the checkout as the server now holds it.
 */
fun CheckoutRepository.onLineItemUpdated() = loadCheckout()

/**
 * Appends a gift card to the checkout, creating the checkout first when there is none. Resumes
 * with the updated checkout, or fails when the card does not show up on it.
 */
suspend fun CheckoutRepository.applyGiftCard(giftCardCode: String): Storefront.Checkout {
    validateCheckout()
    val id = checkoutId ?: throw (Exception("No Checkout ID"))
    val mutation = GraphRequests.createCheckoutMutation(CheckoutGiftCardsMutation(giftCardCode, id))
    return suspendCoroutine { continuation ->
        getGraphClient().mutateGraph(mutation).enqueue(GiftCardAppliedCallback(this, giftCardCode, continuation))
    }
}

/** Drops every row of the local cart, see [StoreRepository.clearCart][app.account.StoreRepository.clearCart]. */
suspend fun CheckoutRepository.clearCart() = api.clearCart()

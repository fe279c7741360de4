package com.evtatec.businesslogic.viewmodels.cartQuantity

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import cr.CartErrorHandler
import app.account.StoreRepository
import app.account.CustomerTokenProvider
import analytics.AnalyticsManager
import app.network.NetworkPreference
import discount.CartModel
import jc.CartProduct
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import analytics.AnalyticsEvent
import app.checkout.CartQuantityManager
import app.checkout.CheckoutRepository
import app.checkout.ErrorCallback
import app.checkout.QuantityDecreaseCallback
import app.checkout.QuantityIncreaseCallback
import app.checkout.RefreshCheckoutCoroutine
import app.product.OmfProductVariant
import app.main.push.MainAndroidViewModel
import kotlin.math.min

class CartViewModel(
    application: Application,
    val cartQuantityManager: CartQuantityManager,
    cacheManager: CoroutineDispatcher,
    val omfCartManager: CheckoutRepository,
    private val eventRepository: AnalyticsManager,
    val appRepository: StoreRepository,
    private val dispatcher: CoroutineDispatcher,
    val context: Context?,

    ) : MainAndroidViewModel(application) {
    // Collects for the OMF Cart
    val cartItems = cartQuantityManager.cartItems
    val statusMessage = cartQuantityManager.statusMessage
    val uiState = omfCartManager.uiState
    val checkoutId = omfCartManager.checkoutId
    val noteEvents = omfCartManager.noteEvents
    val discountEvents = omfCartManager.discountEvents
    val itemEvents = omfCartManager.itemEvents
    val refreshEvents = omfCartManager.refreshEvents

    private val checkoutAnalytics = CartErrorHandler()

    internal fun applyCoupon(code: String) {
        // A fresh scope outside viewModelScope, so clearing the view model does not cancel the
        // coupon refresh. Failures go to the manager's exception handler, and ErrorCallback runs
        // on any completion.
        CoroutineScope(omfCartManager.dispatcher.plus(omfCartManager.exceptionHandler))
            .launch(block = RefreshCheckoutCoroutine(omfCartManager, code, null))
            .invokeOnCompletion(ErrorCallback(omfCartManager))
    }

    suspend fun updateProduct(product: OmfProductVariant, function: (CartProduct) -> Unit): String =
        viewModelScope.async(Dispatchers.IO) {
            cartQuantityManager.updateProduct(product) { cartProduct -> function(cartProduct) }
        }.await()

    fun decreaseQuantity(product: OmfProductVariant, function: () -> Unit) {
        cartQuantityManager.updateQuantity(product, -1, QuantityDecreaseCallback { function() }) // Decrement quantity by 1
        // The checkout is refreshed right after each quantity change is requested.
        omfCartManager.refreshCheckout()
    }

    fun increaseQuantity(product: OmfProductVariant, function: () -> Unit) {
        cartQuantityManager.updateQuantity(product, 1, QuantityIncreaseCallback { function() }) // Increment quantity by 1
        omfCartManager.refreshCheckout()
    }

    fun sendCheckoutEvent(cartModel: CartModel)  {
        val checkoutMap = mutableMapOf<String, String>()
        cartModel.checkout?.let { cart ->
            val lineItems = cart.lineItems
            var index = 0
            lineItems.nodes.forEach {
                checkoutMap["product_title[$index]"] = it.title
                // Keeps digits only, so "Variant/123" gives "123"; a null variant becomes "null",
                // which leaves an empty string.
                checkoutMap["product_variant_id[$index]"] = it.variant?.id.toString().filter { it.isDigit() }
                checkoutMap["product_quantity[$index]"] = it.quantity.toString()
                index++
            }
            //adding coupons
            index = 0
            // Indices restart at 0, and only the first 4 characters are logged: "SUMMER10" gives
            // "SUMM", and shorter codes are kept whole.
            cartModel.discountCodes().forEach {
                checkoutMap["coupon[$index]"] = it.code.substring( 0, min( 4, it.code.length ) )
                index++
            }

            val giftCards = cart.appliedGiftCards
            // Gift card keys are added only when the list is non-null and non-empty.
            if (giftCards.isNullOrEmpty().not()) {
                index = 0
                cart.appliedGiftCards?.forEach {
                    checkoutMap["gift_card[$index]"] = it.lastCharacters
                    index++
                }
            }

            checkoutMap["delivery_instruction"] = cart.note.orEmpty()
            // Empty when there is no payment due.
            checkoutMap["cart_total"] = cart.paymentDue?.let {
                CustomerTokenProvider.CheckoutRequests.formatPrice(it)
            }.orEmpty()
        }
        // Logged even when the checkout is null, in which case the map is empty.
        eventRepository.publish(
            AnalyticsEvent(
                "initialise_checkout", checkoutMap
            )
        )

    }


    internal fun trackPushNotification(
        address1: String,
        address2: String,
        deliveryLocation: String,
    ) {

        // Without a graph id, no token is requested and nothing is registered.
        val graphToken = NetworkPreference.getGraphId()?: return
        // Only success is handled; a failed token fetch registers nothing and shows no message.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmUniqueToken ->
                viewModelScope.launch(dispatcher.plus(checkoutAnalytics)) {
                    appRepository.registerPush(
                        fcmUniqueToken,
                        graphToken = graphToken,
                        address1 = address1,
                        address2 = address2,
                        deliveryLocation = deliveryLocation
                    )
                }.invokeOnCompletion(CheckoutErrorHandler(this))
            }
    }




    override fun onCleared() {
        super.onCleared()

    }

    fun removeProductCache(productId: String) {
        // The callback is detached before the job is cancelled; an unknown id changes nothing.
        cartQuantityManager.pendingUpdates[productId]?.callback = null
        cartQuantityManager.pendingUpdates[productId]?.job?.cancel()
        cartQuantityManager.pendingUpdates.remove(productId)
    }

}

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
import app.cart.CartProduct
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
import app.checkout.LoadAndEmitPrimary
import app.checkout.OnPrimaryFailure
import app.checkout.CheckoutRefreshTask
import app.checkout.exceptionHandler
import app.checkout.refreshCheckoutState
import events.AccountEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import model.CheckoutState
import kotlinx.coroutines.awaitCancellation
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

    /** The checkout repository the cart screen loads the cart from. */
    val cartRepository: CheckoutRepository
        get() = omfCartManager

    val analyticsEventRepository: AnalyticsManager
        get() = eventRepository

    // What the cart screen shows of each request: null until the first one, then idle while it
    // runs and the cart it gave back, or its error.
    val cartState: StateFlow<AccountEvents<CartModel>?> = omfCartManager.uiState.asCartState()
    val applyCouponState: StateFlow<AccountEvents<CartModel>?> = noteEvents.asCartState()
    val removeCouponState: StateFlow<AccountEvents<CartModel>?> = discountEvents.asCartState()
    val applyGiftCardState: StateFlow<AccountEvents<CartModel>?> = omfCartManager.updateEvents.asCartState()
    val removeGiftCardState: StateFlow<AccountEvents<CartModel>?> = itemEvents.asCartState()
    val updateNotesState: StateFlow<AccountEvents<CartModel>?> = refreshEvents.asCartState()

    /** The cart's total price, as the floating cart bar shows it. */
    val cartTotals: StateFlow<String>
        get() = statusMessage

    /**
     * A result becomes the cart model of its checkout, counting the units on the checkout's lines;
     * idle and error states pass through.
     */
    private fun Flow<AccountEvents<Any?>>.asCartState(): StateFlow<AccountEvents<CartModel>?> =
        map { event ->
            if (event is AccountEvents.ResultEvent) {
                val data = event.data
                val checkout = if (data is CheckoutState) data.checkout else (data as CartModel).checkout
                AccountEvents.ResultEvent(CartModel(checkout, checkout?.lineItems?.nodes?.sumOf { it.quantity } ?: 0))
            } else {
                event as AccountEvents<CartModel>
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Appends a gift card to the checkout; the result goes to [applyGiftCardState]. */
    fun applyGiftCard(code: String) {
        CoroutineScope(omfCartManager.dispatcher.plus(omfCartManager.exceptionHandler))
            .launch(block = CheckoutRefreshTask(omfCartManager, code))
            .invokeOnCompletion(app.checkout.CheckoutErrorHandler(omfCartManager))
    }

    /** Sends the delivery note with the checkout; the result goes to [updateNotesState]. */
    fun updateCheckoutNote(note: String) {
        CoroutineScope(omfCartManager.dispatcher.plus(omfCartManager.exceptionHandler))
            .launch { omfCartManager.refreshCheckoutState(note) }
            .invokeOnCompletion(ErrorCallback(omfCartManager))
    }

    /**
     * "Notify me" on a product that is out of stock: asks the store to send this device a push
     * when the variant is back. Nothing is sent until the messaging token is known.
     */
    fun selectProduct(productId: String, variantId: String, title: String) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            viewModelScope.launch(dispatcher.plus(checkoutAnalytics)) {
                notifyInStock(productId, variantId, title, fcmToken, this@CartViewModel, NetworkPreference.getMerchantId() ?: "")
            }.invokeOnCompletion(CheckoutErrorHandler(this))
        }
    }

    /** The product page's name for [selectProduct]. */
    fun buyNow(productId: String, variantId: String, title: String) = selectProduct(productId, variantId, title)

    private val checkoutAnalytics = CartErrorHandler()

    internal fun applyCoupon(code: String) {
        // A fresh scope outside viewModelScope, so clearing the view model does not cancel the
        // coupon refresh. Failures go to the manager's exception handler, and OnPrimaryFailure runs
        // on any completion.
        CoroutineScope(omfCartManager.dispatcher.plus(omfCartManager.exceptionHandler))
            .launch(block = LoadAndEmitPrimary(omfCartManager, code))
            .invokeOnCompletion(OnPrimaryFailure(omfCartManager))
    }

    suspend fun updateProduct(product: OmfProductVariant, function: (CartProduct) -> Unit): String =
        viewModelScope.async(Dispatchers.IO) {
            cartQuantityManager.registerObserver(product) { cartProduct -> function(cartProduct) }
        }.await()

    fun decreaseQuantity(product: OmfProductVariant, function: () -> Unit) {
        cartQuantityManager.updateQuantity(product, -1, QuantityDecreaseCallback { function() }) // Decrement quantity by 1
        // The checkout is refreshed right after each quantity change is requested.
        omfCartManager.loadCheckout()
    }

    fun increaseQuantity(product: OmfProductVariant, function: () -> Unit) {
        cartQuantityManager.updateQuantity(product, 1, QuantityIncreaseCallback { function() }) // Increment quantity by 1
        omfCartManager.loadCheckout()
    }

    /**
     * Reports the cart quantity of [product], with its cart line's key, now and after every
     * change, until the calling coroutine is cancelled; then its observer is dropped.
     */
    suspend fun observeQuantity(product: OmfProductVariant, onQuantity: (String, Int) -> Unit) {
        val key = updateProduct(product) { cartProduct -> onQuantity(cartProduct.id, cartProduct.quantity) }
        try {
            awaitCancellation()
        } finally {
            removeProductCache(key)
        }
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
                CustomerTokenProvider.CheckoutRequests.formatAmount(it)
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

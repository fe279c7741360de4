/*
 * Keeps one store checkout in step with the locally stored cart through GraphQL queries and
 * mutations. The shared state is a checkout id persisted in preferences and a cached
 * Storefront.Checkout. validateCheckout creates a checkout from the cart when no id is stored and
 * otherwise queries the stored one, and each checkout-editing call runs it first so an id exists
 * before its request is built. Every request is enqueued on the graph client and bridged to a
 * suspend function with suspendCoroutine, and a callback resumes it with the result. loadCheckout
 * runs the cart-to-checkout sync in the background and publishes the outcome on uiState, while
 * trackRemovedProducts drops the checkout, reports each cart product and empties the cart.
 */
package app.checkout

import analytics.AnalyticsManager
import android.content.Context
import app.graph.GraphResult
import app.graph.GraphClient
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import app.config.ConfigApiManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import model.CheckoutState
import app.prefs.AppPreferences
import app.account.CustomerTokenProvider.CheckoutRequests as GraphRequests
import app.account.StoreRepository
import app.account.resumeWithError
import events.AccountEvents
import analytics.AnalyticsEvent
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CheckoutRepository(
    context: Context,
    dispatcher: CoroutineDispatcher,
    api: StoreRepository,
    configApiManager: ConfigApiManager,
    analytics: AnalyticsManager,
    cartManager: CartManager
) {

    val dispatcher = dispatcher
    val api = api
    val client = configApiManager
    val analytics = analytics

    /**
     * Added to the context of the coroutines that trackRemovedProducts and loadCheckout launch,
     * next to the dispatcher.
     */
    val mutex = CheckoutExceptionHandler()

    var loadJob: Job? = null
    var createJob: Job? = null

    /**
     * Read once at construction under the key "checkout_id"; reset and createCheckout write it
     * back through AppPreferences.setCheckoutId. Null means no checkout yet, so the next
     * validateCheckout creates one.
     */
    var checkoutId: String? = AppPreferences.preferences.getString("checkout_id", null)

    /**
     * Starts idle. loadCheckout sets it to idle, then to a ResultEvent holding a CheckoutState, or
     * to an ErrorEvent when the load fails. As a StateFlow it keeps the latest value for
     * collectors that arrive later.
     */
    val uiState = MutableStateFlow<AccountEvents<Any?>>(AccountEvents.IdleDiscountState)

    /**
     * These shared flows use the default settings with no replay, so only collectors active at the
     * moment of emission see an event.
     */
    val noteEvents = MutableSharedFlow<AccountEvents<Any?>>()

    val discountEvents = MutableSharedFlow<AccountEvents<Any?>>()

    val updateEvents = MutableSharedFlow<AccountEvents<Any?>>()

    val itemEvents = MutableSharedFlow<AccountEvents<Any?>>()

    val refreshEvents = MutableSharedFlow<AccountEvents<Any?>>()

    /**
     * Written through saveCheckout. updateCheckout reads it as the server's line items to compare
     * with the local cart.
     */
    var checkout: Storefront.Checkout? = null

    /** Failures of the checkout calls that run in the background, as the screens observe them. */
    val errorEvents = MutableSharedFlow<AccountEvents<Any?>>()

    /** Parent of the coroutines this repository launches on its own behalf. */
    val checkoutJob: Job = SupervisorJob()

    val job: Job
        get() = checkoutJob

    /** Stores the checkout a mutation gave back, see [saveCheckout]. */
    @JvmName("storeCheckout")
    fun setCheckout(checkout: Storefront.Checkout?) = saveCheckout(checkout)

    /** Stores a checkout the callbacks read from a mutation's payload, see [saveCheckout]. */
    fun updateCheckout(checkout: Storefront.Checkout) = saveCheckout(checkout)

    /** The checkout as the last call left it. */
    val currentCheckout: Storefront.Checkout?
        get() = checkout

    /** Syncs the server checkout with the local cart and returns the updated checkout. */
    suspend fun refreshCheckout(): Storefront.Checkout = updateCheckout()

    /**
     * Drops the local cart rows once the checkout they belonged to is gone or completed, so the
     * next checkout starts from an empty cart.
     */
    suspend fun removeFlag() {
        api.clearCart()
    }

    /** Forgets the checkout and clears the cart, reporting each removed product. */
    fun clear() = trackRemovedProducts()

    /**
     * Each mutation runs validateCheckout first so an id exists. [AddNotesCallback] reads the result:
     * it throws the shop's first user error, on a payload with no checkout and on a transport failure.
     */
    suspend fun addNotes(notes: String): Storefront.Checkout? {
        Logger.log("addNotes Started =>")
        validateCheckout()

        // Besides the checkout, the payload selects each user error's message, which
        // AddNotesCallback can throw.
        val mutation = GraphRequests.buildMutation {
            checkoutAttributesUpdateV2(
                ID(checkoutId),
                Storefront.CheckoutAttributesUpdateV2Input().setNote(notes)
            ) { payload -> payload.checkout { selectCheckoutFields(it) }.checkoutUserErrors { it.message() } }
        }
        // The coroutine stays suspended until the callback resumes the continuation with a
        // checkout or an exception.
        return suspendCoroutine { continuation ->
            getGraphClient().mutateGraph(mutation).enqueue(AddNotesCallback(this, notes, continuation))
        }
    }

    suspend fun applyDiscountCode(discountCode: String): Storefront.Checkout? {
        Logger.log("applyDiscountCode Started =>")
        validateCheckout()

        val mutation = GraphRequests.buildMutation {
            // Only the checkout is selected here, not user errors.
            checkoutDiscountCodeApplyV2(discountCode, ID(checkoutId)) { payload ->
                payload.checkout { selectCheckoutFields(it) }
            }
        }
        return suspendCoroutine { continuation ->
            getGraphClient().mutateGraph(mutation).enqueue(DiscountApplyCallback(this, discountCode, continuation))
        }
    }

    suspend fun updateEmail(email: String): Storefront.Checkout? {
        validateCheckout()
        // Fails with a plain Exception when validation still leaves no stored id.
        val id = checkoutId ?: throw (Exception("No Checkout ID"))

        val mutation = GraphRequests.buildMutation {
            checkoutEmailUpdateV2(ID(id), email) { payload ->
                payload.checkout { selectCheckoutFields(it) }
            }
        }
        return suspendCoroutine { continuation ->
            getGraphClient().mutateGraph(mutation).enqueue { result ->
                when (result) {
                    is GraphResult.Success -> {
                        // The safe-call chain yields null when the response has no data or no
                        // checkout; GraphQL and user errors are not inspected here.
                        val updated = result.data.data?.checkoutEmailUpdateV2?.checkout
                        // The cache is replaced only by a non-null checkout, but null is still
                        // returned to the caller.
                        if (updated != null) saveCheckout(updated)
                        continuation.resume(updated)
                    }

                    is GraphResult.Failure -> continuation.resumeWithException(result.exception)
                }
            }
        }
    }

    suspend fun removeDiscountCode(): Storefront.Checkout? {
        validateCheckout()

        val mutation = GraphRequests.buildMutation {
            checkoutDiscountCodeRemove(ID(checkoutId)) { payload ->
                payload.checkout { selectCheckoutFields(it) }
            }
        }
        return suspendCoroutine { continuation ->
            getGraphClient().mutateGraph(mutation).enqueue(RemoveDiscountCallback(this, continuation))
        }
    }

    suspend fun removeGiftCard(giftCard: Storefront.AppliedGiftCard): Storefront.Checkout? {
        validateCheckout()
        val id = checkoutId ?: throw (Exception("No Checkout ID"))

        val mutation = GraphRequests.buildMutation {
            // The gift card's own id identifies which applied card the checkout drops.
            checkoutGiftCardRemoveV2(giftCard.id, ID(id)) { payload ->
                payload.checkout { selectCheckoutFields(it) }
            }
        }
        return suspendCoroutine { continuation ->
            getGraphClient().mutateGraph(mutation).enqueue(GiftCardRemoveCallback(this, giftCard, continuation))
        }
    }

    /**
     * Fire-and-forget: returns at once, and the work runs on a new scope. Order matters: the id is
     * reset first, then the cart is read so that each row can be reported, and only then is the
     * cart cleared.
     */
    fun trackRemovedProducts() {
        CoroutineScope(dispatcher + mutex).launch {
            createJob?.cancel()
            reset()
            val cart = api.cartProductDao.getAll()
            // Rows with zero or negative quantity raise no event but are still removed by
            // clearCart.
            val removedProducts = cart.filter { it.quantity > 0 }
            removedProducts.forEach { removedProduct ->
                val eventName = "product_removed_from_cart"
                val eventParams =
                    mapOf(
                        "product_name" to removedProduct.name,
                        "product_handle" to removedProduct.name,
                        "variant_ID" to removedProduct.variantId.toString().filter { it.isDigit() }
                    )

                // Publish the analytics event
                analytics.publish(
                    AnalyticsEvent(
                        name = eventName,
                        params = eventParams
                    )
                )
            }
            api.clearCart()
        }
    }

    /**
     * With no id, this creates a checkout and returns; otherwise it refreshes the cached checkout.
     * A node that is not a Checkout, or one already completed, resets the checkout and clears the
     * local cart (see [CheckoutResultHandler]), and the error is thrown to the caller.
     */
    suspend fun validateCheckout() {
        Logger.log("validateCheckout Started =>")
        // With no id, the new checkout is built from the current cart and cached by
        // createCheckout, so no query follows.
        if (checkoutId == null) {
            Logger.log("CheckoutId is Null")
            createCheckout()
            return
        }
        Logger.log("getCheckout Started ========>")
        // Query the checkout data for the given checkout ID
        val query = GraphRequests.buildQuery {
            // The inline fragment only matches a Checkout node, and completedAt is selected so
            // that CheckoutResultHandler can tell a completed checkout apart.
            node(ID(checkoutId)) { node -> node.onCheckout { selectCheckoutFields(it); it.completedAt() } }
        }
        // The returned pair is not used here; the call matters for the handler's effects and for
        // the exception it may throw.
        suspendCoroutine<Pair<String, Storefront.Checkout>> { continuation ->
            getGraphClient().queryGraph(query).enqueue(CheckoutResultHandler(this, continuation))
        }
    }

    /**
     * Clears the cache, the field and the persisted id together, so the next validateCheckout
     * creates a fresh checkout instead of reusing the old id.
     */
    fun reset() {
        saveCheckout(null)
        checkoutId = null
        AppPreferences.setCheckoutId(null)
    }

    fun getGraphClient(): GraphClient {
        // Asks the config manager on every call; nothing here keeps the client.
        return client.getGraphClient()
    }

    /** The shop's graph client, see [getGraphClient]. */
    val graphClient: GraphClient
        @JvmName("graphClientValue") get() = getGraphClient()

    suspend fun createCheckout(): Pair<String, Storefront.Checkout> {
        Logger.log("CreateNewCheckout Started ========>")
        val storedLineItems = api.cartProductDao.getAll()
        // Each cart row becomes one line item with its quantity and variant id; an empty cart
        // creates a checkout with no lines.
        val updatedLineItems =
            storedLineItems.map { product ->
                Storefront.CheckoutLineItemInput(product.quantity, ID(product.variantId))
            }

        // Create the checkout input
        val checkoutInput =
            Storefront.CheckoutCreateInput()
                .setLineItems(updatedLineItems)
                .setAllowPartialAddresses(true)

        val query = GraphRequests.buildMutation {
            checkoutCreate(checkoutInput) { payload ->
                payload.checkout { selectCheckoutFields(it) }
                // Only each user error's field is selected, so the logs below show field paths,
                // not messages.
                payload.checkoutUserErrors { it.field() }
            }
        }

        // Perform a new mutation with the query
        return suspendCoroutine { continuation ->
            getGraphClient().mutateGraph(query).enqueue { graphCallResult ->
                if (graphCallResult is GraphResult.Success) {
                    val checkoutResponse = graphCallResult.data

                    // Log the GraphQL errors, if any
                    if (checkoutResponse.hasErrors) {
                        // GraphQL errors are only logged; processing goes on, because the data may
                        // still carry a checkout.
                        Logger.log("CreateNewCheckout  Error ".plus(checkoutResponse.errorSummary()))
                    }
                    // Extract checkout data from the response
                    val data = checkoutResponse.data
                    val checkout = data?.checkoutCreate?.checkout
                    if (checkout != null) {
                        // Saving first makes this.checkout the new checkout when the pair is built
                        // below.
                        saveCheckout(checkout)
                        val stringchkId = data?.checkoutCreate?.checkout?.id?.toString()
                        checkoutId = stringchkId
                        // Persisting the id lets the checkout be reused after the repository is
                        // recreated, since the property reads it at construction.
                        AppPreferences.setCheckoutId(stringchkId)

                        continuation.resume(Pair(checkoutId!!, this.checkout!!))
                        Logger.log("CreateNewCheckout Success with checkout id $checkoutId")
                    } else {
                        val error = data?.checkoutCreate?.checkoutUserErrors
                        error?.forEach {
                            Logger.log("CreateNewCheckout  Error - checkout Null $it")
                        }
                        // With no checkout in the payload, the stored id is reset and the cart is
                        // reported and cleared in the background. The caller gets the error
                        // whether or not that work has finished.
                        trackRemovedProducts()

                        Logger.log("CreateNewCheckout  Error - checkout Null")
                        // Resumes the caller through resumeWithError with the text "checkout
                        // Null".
                        resumeWithError("checkout Null", continuation)
                    }
                } else if (graphCallResult is GraphResult.Failure) {
                    Logger.log("CreateNewCheckout GraphCallResult.Failure")
                    // A transport failure leaves the id and the cart untouched.
                    continuation.resumeWithException(graphCallResult.exception)
                }
            }
        }
    }

    /**
     * Null clears the cache, as reset does. A non-null checkout has its web URL printed to
     * standard output.
     */
    fun saveCheckout(checkout: Storefront.Checkout?) {
        this.checkout = checkout
        if (checkout != null) {
            val urlString: String? = checkout.webUrl

            println(urlString)
        }
    }

    fun loadCheckout() {
        // Cancelling the previous load means only the latest call can write a result to uiState.
        loadJob?.cancel()

        val job = CoroutineScope(dispatcher + mutex).launch {
            uiState.value = AccountEvents.IdleDiscountState
            // Because the earlier job is cancelled while it waits here, calls made at 0 ms and 300
            // ms run a single sync, starting around 800 ms.
            delay(500L)

            // Resolves to the private no-argument updateCheckout, which does the cart sync, not
            // the overload that stores a given checkout.
            val checkout = updateCheckout()
            uiState.value = AccountEvents.ResultEvent(CheckoutState(checkout))
        }
        loadJob = job
        job.invokeOnCompletion {
            // A cancelled job also completes with a non-null cause, so the cancellation check keeps
            // a load replaced by a newer loadCheckout from being shown as an error.
            if (it != null && it !is kotlinx.coroutines.CancellationException) {
                // A failure with no message shows the text "null".
                uiState.value = AccountEvents.ErrorEvent(it.message.toString())
            }
        }
    }

    /**
     * Syncs the server checkout to the local cart and returns the checkout from the line-item
     * update. A checkout already completed lets go of the checkout and the cart (see
     * [CheckoutUpdateCallback]).
     */
    private suspend fun updateCheckout(): Storefront.Checkout {
        Logger.log("updateCheckout Started =>")
        // Makes sure an id exists and the cached checkout is current before it is compared with
        // the cart.
        validateCheckout()
        // Convert the server line items into (variant, quantity, line item id)
        val serverCheckout = checkout
        val cartLineItems =
            serverCheckout?.lineItems?.nodes?.map { item ->
                Logger.log("Server Line Item with VariantId ${item.variant.id}, Quantity ${item.quantity},LineItemId ${item.id} ")
                Triple(item.variant, item.quantity, item.id)
            } ?: emptyList()

        val dbCart = api.cartProductDao.getAll()
        dbCart.forEach {
            Logger.log("Database Item with VariantId ${it.variantId}, Quantity ${it.quantity}")
        }
        // For example, with server lines A×2 and B×1 and cart rows A×3 and C×1: A changed quantity
        // and is updated, B is not in the cart and is removed, and C is not on the server and is
        // added.
        val updateFile = cartLineItems.filter { cartItem -> dbCart.any { it.variantId == cartItem.first.id.toString() && cartItem.second != it.quantity } }
        updateFile.forEach { Logger.log("Item To Update =  VariantId ${it.first.id}, Quantity ${it.second},LineItemId ${it.third}") }
        val cartItemToRemove = cartLineItems.filter { cartItem -> dbCart.none { it.variantId == cartItem.first.id.toString() } }
        cartItemToRemove.forEach { Logger.log("Item To Remove =  VariantId ${it.first.id}, Quantity ${it.second},LineItemId ${it.third}") }
        val cartItemsToAdd = dbCart.filter { dbItem -> cartLineItems.none { it.first.id.toString() == dbItem.variantId } }
        cartItemsToAdd.forEach { Logger.log("Item To Add =  VariantId ${it.variantId}, Quantity ${it.quantity}}") }
        val cartItemsToUpdate =
            updateFile.map { cartItem ->
                // Re-read the stored quantity for this variant
                val dbItem = api.cartProductDao.getAll().firstOrNull { it.variantId == cartItem.first.id.toString() }
                val quantity = dbItem?.quantity ?: 0
                Storefront.CheckoutLineItemUpdateInput()
                    .setId(cartItem.third)
                    .setVariantId(cartItem.first.id)
                    .setQuantity(quantity)
            }
        val lensItemsToAdd = cartItemsToAdd.map {
            val variantId = it.variantId
            val quantity = it.quantity
            Storefront.CheckoutLineItemInput(quantity, ID(variantId))
        }
        val cartItemsToDelete =
            cartItemToRemove.map {
                Storefront.CheckoutLineItemUpdateInput()
                    .setId(it.third)
                    .setVariantId(it.first.id)
                    .setQuantity(0)
            }
        // A failure to get the customer token is swallowed, so the sync still runs, just without
        // linking the customer.
        val customerAccessToken = try {
            api.getCustomerAccessToken()
        } catch (exception: Exception) {
            null
        }

        val mutation = GraphRequests.buildMutation {
            val id = ID(checkoutId)
            // The add field is sent only when there is something to add, but the update field
            // below is always sent, even with an empty list.
            if (lensItemsToAdd.isNotEmpty()) {
                checkoutLineItemsAdd(lensItemsToAdd, id) { payload ->
                    payload.checkout { selectCheckoutFields(it) }
                }
            }
            // Quantity changes and removals share one update list, because a removal is an update
            // to quantity 0.
            checkoutLineItemsUpdate(id, cartItemsToUpdate + cartItemsToDelete) { payload ->
                payload.checkout { selectCheckoutFields(it) }
            }
            // GraphQL runs the top-level fields of one mutation in order, so the customer is
            // linked after the line items are changed.
            if (customerAccessToken != null) {
                checkoutCustomerAssociateV2(id, customerAccessToken) { payload ->
                    payload.checkout { selectCheckoutFields(it) }
                }
            }
        }
        // CheckoutUpdateCallback turns the response into the returned checkout, or into an
        // exception.
        return suspendCoroutine { continuation ->
            getGraphClient().mutateGraph(mutation).enqueue(CheckoutUpdateCallback(this, continuation))
        }
    }
}

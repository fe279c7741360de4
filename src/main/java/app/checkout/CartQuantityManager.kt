/*
 * Keeps a locally stored cart in step with product variants: loading stored rows at construction,
 * registering per-variant listeners and applying quantity changes limited by stock.
 * registerObserver creates or refreshes the stored row for a variant and hands that row to the
 * caller's callback at once. It then wraps the callback in an observer that listens on one shared
 * flow. updateQuantity runs under a mutex: it reads the stored row, keeps the new count between
 * zero and the available stock, publishes add or remove analytics, saves the row and emits it so
 * matching observers fire. The companion's extensions derive available stock from the inventory
 * settings, service type and chosen hub.
 */
package app.checkout

import android.content.Context
import android.util.Log
import app.account.StoreRepository
import analytics.AnalyticsEvent
import analytics.AnalyticsManager
import com.shopify.buy3.Storefront
import app.network.NetworkPreference
import app.prefs.AppPreferences
import app.cart.CartProduct
import app.product.CartProductMapper
import com.shopify.graphql.support.ID
import app.product.OmfProductVariant
import com.network.core.dbo.cartProduct.CartProductEntity
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CartQuantityManager(
    context: Context,
    val dispatcher: CoroutineDispatcher,
    val repository: StoreRepository,
    val analytics: AnalyticsManager
) {
    /**
     * Keyed by the random UUID string that registerObserver returns.
     */
    private val observers = HashMap<String, CartProductObserver>()
    /**
     * Created with no replay and no buffer, so emit suspends until every active collector has
     * taken the value, and a collector that subscribes later never sees earlier changes.
     */
    private val cartProductUpdates: MutableSharedFlow<CartProduct> = MutableSharedFlow()
    private val sharedCartProductUpdates: SharedFlow<CartProduct> = cartProductUpdates.asSharedFlow()
    /**
     * Serialises updateQuantity's read-modify-write; without it two quick taps could both read the
     * same stored quantity and one change would be lost.
     */
    private val quantityMutex = Mutex()
    /**
     * Attached to each root scope launched here, so a failing cart operation is logged instead of
     * crashing the process.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("OMFCartQuantityManager", "Cart operation failed", throwable)
    }

    private val _cartItems = MutableStateFlow<List<CartProduct>>(mutableListOf())
    private val _statusMessage = MutableStateFlow("")

    /** The cart's products, as the floating cart bar counts them. */
    val cartItems: MutableStateFlow<List<CartProduct>>
        get() = _cartItems

    /** The cart's total price, formatted for display. */
    val statusMessage: MutableStateFlow<String>
        get() = _statusMessage

    /** The registered quantity observers by key, so a card leaving the screen can drop its own. */
    val pendingUpdates: HashMap<String, CartProductObserver>
        get() = observers

    /** Where every quantity change is published for the observers. */
    val updateEvents: MutableSharedFlow<CartProduct>
        get() = cartProductUpdates

    init {
        // Runs on its own scope so the constructor returns at once; cartItems stays an empty list
        // until fetchAll completes.
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val loadedItems = repository.fetchAll()
            val finalItems = loadedItems.map { cartProduct ->
                if (cartProduct.handle.isEmpty()) {
                    // apply changes the loaded object in place, so map returns the same instances,
                    // now with the id used as handle.
                    cartProduct.apply { handle = cartProduct.id }
                }
                cartProduct
            }

            _cartItems.value = finalItems.toMutableList()
            // For three loaded rows the text becomes "Cart Items count 3"; an empty cart leaves it
            // blank.
            _statusMessage.value = if (finalItems.isEmpty()) {
                ""
            } else {
                "Cart Items count ${_cartItems.value.size}"
            }
        }.invokeOnCompletion { throwable ->
            if (throwable != null) {
                // The completion handler also runs on success or cancellation; only a non-null
                // cause is logged here.
                Log.e("OMFCartQuantityManager", "Failed to load existing cart items", throwable)
            }
        }
        // From then on the cart's products and total follow every change of the cart table.
        CoroutineScope(dispatcher + exceptionHandler).launch(block = CartRefreshCoroutine(this))
    }

    /**
     * Suspends through two or three database reads and one save, then calls onUpdate on the
     * caller's coroutine before returning. Later changes reach onUpdate from the observer's own
     * scope on Dispatchers.Default.
     */
    suspend fun registerObserver(
        product: OmfProductVariant,
        onUpdate: ((CartProduct) -> Unit)?
    ): String {
        val id = UUID.randomUUID().toString()
        var dbProduct = repository.cartProductDao.getById(product.variantId)
        if (dbProduct == null) {
            val quantity = product.availableQuantity()
            // An amount that is missing or not numeric is stored as 0.0, and a missing currency as
            // an empty code.
            val price = product.findVariantNode()?.price?.amount?.toDoubleOrNull() ?: 0.0
            val currency = product.findVariantNode()?.price?.currencyCode?.name ?: ""
            val newProduct = CartProduct(
                price,
                quantity,
                0,
                product.product.handle!!,
                product.variantId,
                currency,
                System.currentTimeMillis().toString()
            )
            repository.saveCartProduct(CartProductMapper.toEntity(newProduct))
        } else {
            // Existing entry: refresh price, availability and currency, keep the stored quantity
            dbProduct = repository.cartProductDao.getById(product.variantId)

            val price = product.findVariantNode()?.price?.amount?.toDoubleOrNull() ?: 0.0
            val currency = product.findVariantNode()?.price?.currencyCode?.name ?: ""
            val quantity = product.availableQuantity()

            // Stored quantity, variant, handle and createdAt are copied across; price,
            // availability and currency come from the variant as passed in.
            val entity = CartProductEntity(
                price,
                quantity,
                (dbProduct as CartProductEntity).quantity,
                dbProduct.variant,
                dbProduct.handle,
                dbProduct.createdAt,
                currency
            )
            repository.saveCartProduct(entity)
        }

        // Read back after the save so the callback receives the row as stored, not the object
        // built above.
        dbProduct = repository.cartProductDao.getById(product.variantId)

        if (onUpdate != null) {
            onUpdate.invoke(CartProductMapper.toCartProduct(dbProduct as CartProductEntity))
        }

        // The observer starts collecting in its own init before the callback is set on the next
        // lines; an emission in that gap meets a null callback and is skipped.
        val observer = CartProductObserver(id, product, sharedCartProductUpdates)
        observers[id] = observer
        observer.callback = onUpdate

        return id
    }

    /**
     * Returns at once; the change is applied later on the dispatcher. delta may be negative, and
     * onLimitReached runs on that dispatcher while the lock is held.
     */
    internal fun updateQuantity(
        product: OmfProductVariant,
        delta: Int,
        onLimitReached: () -> Unit
    ) {
        CoroutineScope(dispatcher + exceptionHandler).launch { quantityMutex.withLock {
            val dbProduct = repository.cartProductDao.getById(product.variantId)
            // A variant with no stored row gets nothing saved, emitted or published.
            if (dbProduct == null) return@launch

            val cartProduct = CartProductMapper.toCartProduct(dbProduct)
            val maxQuantity = product.availableQuantity()

            // Stored 2, delta +3, stock 4: 5 exceeds 4, so onLimitReached fires and 4 is kept.
            // Stored 1, delta -2: -1 becomes 0.
            val newQuantity = when {
                cartProduct.quantity + delta <= 0 -> 0
                cartProduct.quantity + delta > maxQuantity -> {
                    onLimitReached()
                    maxQuantity
                }
                else -> cartProduct.quantity + delta
            }

            val oldQuantity = cartProduct.quantity
            val handle = product.product.handle

            // Going from zero to a positive count reports an add. Any result of zero reports a
            // remove, even when the count was already zero. Changes between positive counts report
            // nothing.
            when {
                oldQuantity == 0 && newQuantity > 0 -> {
                    analytics.publish(
                        AnalyticsEvent(
                            name = "product_added_to_cart",
                            params = mapOf(
                                "product_name" to product.getDisplayName(),
                                "product_handle" to handle,
                                "variant_ID" to (product.getVariantNumericId() ?: "")
                            )
                        )
                    )
                }
                newQuantity == 0 -> {
                    analytics.publish(
                        AnalyticsEvent(
                            name = "product_removed_from_cart",
                            params = mapOf(
                                "product_name" to product.getDisplayName(),
                                "product_handle" to handle,
                                "variant_ID" to (product.getVariantNumericId() ?: "")
                            )
                        )
                    )
                }
            }

            Log.d("OMFCartQuantityManager", "updateQuantity: $newQuantity")
            cartProduct.quantity = newQuantity
            repository.saveCartProduct(CartProductMapper.toEntity(cartProduct))
            // With no buffer this waits, still holding the lock, until every observer's collector
            // has received the row.
            cartProductUpdates.emit(cartProduct)
            repository.registerPushToken()
        } }
    }

    companion object {
        /**
         * Int.MAX_VALUE means unlimited, returned whenever inventory is not followed or the
         * settings are absent. For scheduled delivery with quantityAvailable 0 and
         * availableForSale true the result is Int.MAX_VALUE; with availableForSale false it is 0.
         * Any other service type gives 0.
         */
        fun OmfProductVariant.availableQuantity(): Int {
            val dto = NetworkPreference.initResponse
            if (dto?.inventorySettings?.followInventoryInDelivery != true) return Int.MAX_VALUE

            val instruction = AppPreferences.getServiceType()
            if (instruction == "scheduled_delivery") {
                val qty = findVariantNode()?.get("quantityAvailable") as Int? ?: 0
                return if (qty < 1 && findVariantNode()?.get("availableForSale") as Boolean? == true) Int.MAX_VALUE else qty
            } else if (instruction == "click_and_collect") {
                val storeAvailability =
                    findVariantNode()?.get("storeAvailability") as Storefront.StoreAvailabilityConnection?
                val storeNode =
                    (storeAvailability?.get("nodes") as List<*>?)?.firstOrNull() as Storefront.StoreAvailability?
                val hub = AppPreferences.getHubAddress()

                // Only the first store-availability node is checked, and its count is used only if
                // its location id matches the saved hub's id; with no hub or another store the
                // result is 0.
                val finalQty = if (hub != null) {
                    val location = storeNode?.get("location") as Storefront.Location?
                    val locationId = location?.get("id") as ID?
                    if (locationId.toString() == hub.id) {
                        storeNode?.get("quantityAvailable") as Int? ?: 0
                    } else {
                        0
                    }
                } else {
                    0
                }
                return if (finalQty < 1 && findVariantNode()?.get("availableForSale") as Boolean? == true) Int.MAX_VALUE else finalQty
            }
            return 0
        }

        /**
         * With fewLeftInStock 5, a stock of 3 gives true; a stock of 0, Int.MAX_VALUE or a missing
         * limit (taken as -1) gives false.
         */
        fun OmfProductVariant.isWithinLimit(): Boolean {
            val dto = NetworkPreference.initResponse
            val inventorySettings = dto?.inventorySettings
            val limit = inventorySettings?.fewLeftInStock ?: -1
            val qty = availableQuantity()
            return limit > 0 && qty > 0 && qty <= limit
        }

        fun OmfProductVariant.isAvailable(): Boolean {
            val dto = NetworkPreference.initResponse
            // When inventory is not followed every variant counts as available.
            return if (dto?.inventorySettings?.followInventoryInDelivery == true) {
                availableQuantity() > 0
            } else {
                true
            }
        }

        /**
         * Returns the same list when hiding is off. Otherwise each entry stays if any variant of
         * its product is available, so entries sharing a product stay or go together.
         */
        fun List<OmfProductVariant>.filterInStock(): List<OmfProductVariant> {
            val dto = NetworkPreference.initResponse
            val isHideOutOfStockEnabled = dto?.inventorySettings?.hideOutOfStockProducts == true
            if (!isHideOutOfStockEnabled) return this

            // Keep a product only if at least one of its variants is available
            return mapNotNull { variant ->
                val nodes = variant.product.variants.nodes
                // Builds one OmfProductVariant per variant node id so each sibling's own stock is
                // checked.
                val variants = nodes.map { OmfProductVariant(it.id.toString(), variant.product) }
                if (variants.any { it.isAvailable() }) variant else null
            }
        }
    }

    /**
     * Starts collecting on its own Dispatchers.Default scope as soon as it is built; job is the
     * handle for stopping it, and callback receives only rows whose id equals this product's
     * variantId.
     */
    class CartProductObserver(
        observerId: String,
        val product: OmfProductVariant,
        cartProductUpdates: SharedFlow<CartProduct>
    ) {
        var callback: ((CartProduct) -> Unit)? = null
        val flow: Flow<CartProduct> = cartProductUpdates
        val job: Job
        init {
            val scope = CoroutineScope(Dispatchers.Default)
            job = scope.launch {
                flow.collect { cartProduct ->
                    if (cartProduct.id == product.variantId) {
                        callback?.invoke(cartProduct)
                    }
                }
            }
        }
    }
}

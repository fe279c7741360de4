/*
 * Gives the app one entry point for store data: Storefront GraphQL queries for products,
 * collections, search and orders; REST calls through NetworkApi for pages, order tracking, sizing,
 * device and notification registration; and the local cart through CartRepository. Each GraphQL
 * method builds a query with buildQuery from a query builder, enqueues it on graphClient() and
 * suspends until the result handler it passes the continuation to resumes it. Each REST method
 * turns a non-success ApiResponse into an Exception carrying only its message, while
 * CancellationException passes through unchanged. Push registration and cart reporting first wait
 * for the Firebase Messaging token, then run in their own coroutine scopes on the injected
 * dispatcher.
 */
package app.account

import app.network.NetworkApi
import app.network.registerDevice
import app.network.SessionManager
import app.network.NetworkPreference
import app.product.WishlistData
import cart.CartRepository
import collection.CollectionPage
import com.google.firebase.messaging.FirebaseMessaging
import com.network.core.dbo.cartProduct.CartProductEntity
import com.network.core.dto.kiwi.KiwiSizeResponse
import com.network.core.dto.notify.NotifyInStockRequest
import com.network.core.dto.notify.NotifyInStockResponse
import com.network.core.dto.notify.RegisterNotificationRequest
import com.network.core.dto.notify.RegisterNotificationResponse
import com.network.core.dto.pages.RootPageResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import app.config.ConfigApiManager
import app.filter.FilterItem
import app.filter.OmfFilter
import app.filter.isReversed
import app.filter.toFilterInput
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.ResponseBody
import orders.OrdersPage
import product.ProductItem
import search.SearchPage
import kotlin.coroutines.suspendCoroutine
import kotlin.coroutines.cancellation.CancellationException

class StoreRepository(
    private val remoteDataSource: NetworkApi,
    private val dispatcher: CoroutineDispatcher,
    configApiManager: ConfigApiManager,
    val cartProductDao: CartRepository
) : BaseRepository(configApiManager) {

    /**
     * Holds the latest push-token registration so that a newer token callback can cancel it. It
     * stays null until registerPushToken first receives a token.
     */
    var registerJob: Job? = null

    /**
     * Combined with dispatcher in both scopes this repository launches itself (push registration
     * and cart reporting), so those coroutines report uncaught failures to this handler.
     */
    val handler: CoroutineExceptionHandler = SilentExceptionHandler()

    /**
     * Does nothing when no customer id is stored. Otherwise it waits for the Firebase Messaging
     * token and passes it, with this device's id, to registerNotification for that customer.
     */
    fun registerPushToken() {
        val customerId = SessionManager.getCustomerId()
        if (customerId != null) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                registerJob?.cancel()
                val job = CoroutineScope(dispatcher + handler).launch {
                    registerNotification(customerId, RegisterNotificationRequest(NetworkPreference.getDeviceId(), token))
                }
                registerJob = job
                job.invokeOnCompletion { }
            }
        }
    }

    suspend fun fetchProductByHandle(handle: String): ProductItem? {
        val query = buildQuery(ProductByHandleQuery(handle))
        // Suspends the caller until ProductResultHandler, which receives the continuation, resumes
        // it from the client's callback.
        return suspendCoroutine { continuation ->
            graphClient().queryGraph(query).enqueue(ProductResultHandler(continuation))
        }
    }

    /**
     * Registers this device for the signed-in customer with the customer id, the user id and the
     * access token. On success it marks the session as registered and returns true; otherwise it
     * throws.
     */
    suspend fun registerDevice(): Boolean {
        val accessToken = customerAccessToken()
        try {
            val response = remoteDataSource.registerDevice(
                "YOUR_APP_ID",
                SessionManager.getCustomerId() ?: "",
                SessionManager.getUser()?.id.toString(),
                accessToken
            )
            if (response !is ApiResponse.Success) {
                throw Exception((response as ApiResponse.Failure<ResponseBody>).message())
            }
            SessionManager.setDeviceRegistered()
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure is rethrown as a new Exception that keeps only the original
            // message, so callers always see the plain Exception type.
            throw Exception(e.message)
        }
    }

    /**
     * Starts one fetch per handle in parallel. coroutineScope returns only after every async child
     * has finished, and it fails if any child fails, so the awaits below return at once. Products
     * keep handle order, handles with no product are dropped, and distinctBy keeps the first item
     * per variantId. For example, two handles resolving to the same variant yield one item.
     */
    suspend fun fetchProductsByHandles(handles: List<String>): List<ProductItem> {
        val deferredProducts = ArrayList<Deferred<ProductItem?>>()
        val products = ArrayList<ProductItem>()
        coroutineScope {
            handles.forEach { handle ->
                deferredProducts.add(async { fetchProductByHandle(handle) })
            }
        }
        for (deferred in deferredProducts) {
            val product = deferred.await()
            if (product != null) {
                products.add(product)
            }
            Logger.log("fetchProductsByHandle API GET $product")
        }
        return products.distinctBy { it.variantId }
    }

    /**
     * Fetches each wishlist entry's product by its handle and keys it by the entry's variant, so
     * the saved variant is the one shown. Entries whose product cannot be fetched are left out.
     */
    suspend fun fetchProductsByHandlePairs(entries: List<WishlistData>): List<ProductItem> {
        val deferredResults = ArrayList<Pair<String, Deferred<ProductItem?>>>()
        // ProductHandleFetcher is given the list to fill. Each pair read below holds a wishlist
        // variant id and the pending fetch of its product.
        ProductHandleFetcher(entries, deferredResults, this).run()
        // The fetched product is rekeyed to the saved variant. For example, an entry saved with
        // variant B of a product whose first variant is A yields an item keyed B.
        return deferredResults.mapNotNull { (variantId, deferred) ->
            deferred.await()?.let { ProductItem(variantId, it.product) }
        }
    }

    /**
     * Needs a customer access token. It suspends until OrdersResultHandler resumes it with the
     * page of orders after the given cursor.
     */
    suspend fun fetchOrders(first: Int, after: String?): OrdersPage {
        val accessToken = customerAccessToken()
        val query = buildQuery(FieldQueryBuilder(accessToken, first, after))
        return suspendCoroutine { continuation ->
            graphClient().queryGraph(query).enqueue(OrdersResultHandler(continuation))
        }
    }

    suspend fun fetchCollection(
        handle: String,
        first: Int,
        after: String?,
        filterGroups: List<OmfFilter>,
        sortOption: FilterItem?
    ): CollectionPage {
        // Flattens every filter group, keeps only the selected values and converts them to
        // Storefront filter inputs. With nothing selected, the list is empty.
        val filters = filterGroups.flatMap { it.filterValues }.filter { it.selected }.map { it.toFilterInput() }
        // Sort key code for the query, 0 when no sort option is set
        val sortKey = if (sortOption != null) {
            // The code depends on the enum ordinal, so reordering the FilterItem constants changes
            // the sort that is sent. Paired ordinals share a code and differ only through reverse.
            // This table differs from the one in searchProducts.
            when (sortOption.ordinal) {
                // For example, ordinal 4 sends 3, the same code as ordinal 3, and ordinal 8 or
                // higher sends 0, the same as having no sort option.
                0, 1 -> 6
                2 -> 7
                3, 4 -> 3
                5 -> 1
                6, 7 -> 8
                else -> 0
            }
        } else {
            0
        }
        // Null when no sort option is chosen. Otherwise the direction comes from the option
        // itself.
        val reverse = sortOption?.isReversed()
        val query = buildQuery(CollectionQueryBuilder(handle, first, after, reverse, filters, sortKey))
        return suspendCoroutine { continuation ->
            graphClient().queryGraph(query).enqueue(CollectionResultHandler(continuation))
        }
    }

    /** One page of a collection's products, for the collection's paging source. */
    suspend fun fetchProductsPage(
        query: String,
        pageSize: Int,
        cursor: String?,
        filters: List<OmfFilter>,
        sortFilter: FilterItem?
    ): CollectionPage = fetchCollection(query, pageSize, cursor, filters, sortFilter)

    suspend fun searchProducts(
        searchQuery: String,
        first: Int,
        after: String?,
        filterGroups: List<OmfFilter>,
        sortOption: FilterItem?
    ): SearchPage {
        val filters = filterGroups.flatMap { it.filterValues }.filter { it.selected }.map { it.toFilterInput() }
        // Sort key code for the query, 0 when no sort option is set
        val sortKey = if (sortOption != null) {
            // Only ordinals 0 to 2 map to a sort code here. Ordinal 3 and above send 0, the same
            // as no sort option, although reverse is still taken from isReversed.
            when (sortOption.ordinal) {
                0, 1 -> 1
                2 -> 2
                else -> 0
            }
        } else {
            0
        }
        val reverse = sortOption?.isReversed()
        val query = buildQuery(SearchQueryBuilder(searchQuery, first, after, sortKey, reverse, filters))
        return suspendCoroutine { continuation ->
            graphClient().queryGraph(query).enqueue(SearchResultHandler(continuation))
        }
    }

    /**
     * Works like fetchProductsByHandles, but each item is keyed by its handle, which goes where
     * other callers pass a variant id. The distinctBy below therefore removes only repeated
     * handles. For example, handles a, a, b yield two items.
     */
    suspend fun fetchKeyedProducts(handles: List<String>): List<ProductItem> {
        val deferredProducts = ArrayList<Pair<String, Deferred<ProductItem?>>>()
        val products = ArrayList<ProductItem>()
        coroutineScope {
            handles.forEach { handle ->
                deferredProducts.add(handle to async { fetchProductByHandle(handle) })
            }
        }
        for (pair in deferredProducts) {
            val product = pair.second.await()
            val key = pair.first
            if (product != null) {
                products.add(ProductItem(key, product.product))
            }
            Logger.log("fetchProductsByHandle API GET $product")
        }
        return products.distinctBy { it.variantId }
    }

    /**
     * Returns the page for the given path, handle and locale. A non-success response or an error
     * is thrown as an Exception carrying only the message.
     */
    suspend fun getRootPage(path: String, handle: String, locale: String): RootPageResponse {
        try {
            val response = remoteDataSource.fetchPageByReference(path, handle, locale)
            if (response !is ApiResponse.Success) {
                throw Exception((response as ApiResponse.Failure<RootPageResponse>).message())
            }
            return (response as ApiResponse.Success<RootPageResponse>).data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    /**
     * Returns the tracking response body as raw text, read in full with string(). The query
     * parameter name is fixed to order_id.
     */
    suspend fun fetchOrderData(path: String, orderId: String, token: String): String {
        try {
            val response = remoteDataSource.trackShipwayOrder(path, "order_id", orderId, token)
            if (response !is ApiResponse.Success) {
                throw Exception((response as ApiResponse.Failure<ResponseBody>).message())
            }
            return (response as ApiResponse.Success<ResponseBody>).data.string()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    /**
     * Returns true only when the response lists at least one sizing and the first one is enabled.
     * An empty or missing list, or a null flag, gives false. A failed request throws instead of
     * returning false.
     */
    suspend fun hasKiwiSizing(productId: String, shop: String): Boolean {
        try {
            val response = remoteDataSource.fetchKiwiSizingChart(shop, productId)
            if (response !is ApiResponse.Success) {
                throw Exception((response as ApiResponse.Failure<KiwiSizeResponse>).message())
            }
            val available = (response as ApiResponse.Success<KiwiSizeResponse>).data.sizings?.firstOrNull()?.isEnabled
            return available ?: false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    suspend fun saveCartProduct(entity: CartProductEntity) {
        cartProductDao.insert(entity)
    }

    /**
     * Marks the notification as opened for the user. On a non-success response the failure is
     * logged twice: once here with the response message, and again by the catch below.
     */
    suspend fun notificationOpened(userId: String, notificationId: String): NotifyInStockResponse {
        try {
            val response = remoteDataSource.markNotificationOpened(userId, notificationId)
            if (response !is ApiResponse.Success) {
                Logger.log("notificationOpened Failed " + (response as ApiResponse.Failure<NotifyInStockResponse>).message())
                throw Exception(response.message())
            }
            Logger.log("notificationOpened success")
            return (response as ApiResponse.Success<NotifyInStockResponse>).data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log("notificationOpened Failed ${e.message}")
            throw Exception(e.message)
        }
    }

    /**
     * Sends a back-in-stock request for the user and returns the server's reply. Failures are
     * logged and rethrown as plain Exceptions.
     */
    suspend fun notifyWhenInStock(userId: String, request: NotifyInStockRequest): NotifyInStockResponse {
        try {
            val response = remoteDataSource.createNotifyInStockRequest(userId, request)
            if (response !is ApiResponse.Success) {
                Logger.log("notifyWhenInStock Failed " + (response as ApiResponse.Failure<NotifyInStockResponse>).message())
                throw Exception(response.message())
            }
            Logger.log("notifyWhenInStock success")
            return (response as ApiResponse.Success<NotifyInStockResponse>).data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log("notifyWhenInStock Failed ${e.message}")
            throw Exception(e.message)
        }
    }

    /**
     * Sends the device id and push token for the customer. registerPushToken calls this inside its
     * own launched job, so failures there reach handler rather than a caller.
     */
    suspend fun registerNotification(
        customerId: String,
        request: RegisterNotificationRequest
    ): RegisterNotificationResponse {
        try {
            val response = remoteDataSource.registerDeviceToken(customerId, request)
            if (response !is ApiResponse.Success) {
                Logger.log("RegisterNotification Failed " + (response as ApiResponse.Failure<RegisterNotificationResponse>).message())
                throw Exception(response.message())
            }
            Logger.log("RegisterNotification success")
            return (response as ApiResponse.Success<RegisterNotificationResponse>).data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log("RegisterNotification Failed ${e.message}")
            throw Exception(e.message)
        }
    }

    /**
     * Empties the local cart, then registers the push token again. registerPushToken returns at
     * once, and the registration finishes in the background.
     */
    suspend fun clearCart() {
        cartProductDao.deleteAll()
        registerPushToken()
    }

    /**
     * Reports the cart for the store's abandoned-cart push once this device's push token is known:
     * "opened" while it holds items, "closed" when it is empty. Nothing is sent without a merchant.
     */
    fun reportCart() {
        // Returns before asking for a token when no merchant id is stored, so no cart report is
        // launched.
        val storeId = NetworkPreference.getMerchantId() ?: return
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            CoroutineScope(dispatcher + handler).launch { AbandonedCartSyncJob(this@StoreRepository, token, storeId).run() }
                .invokeOnCompletion(LogFailureHandler)
        }
    }

    /** Clears the cart, see [clearCart]. */
    suspend fun clear() = clearCart()

    /** The REST API, for the jobs that post on this repository's behalf. */
    val apiService: NetworkApi
        get() = remoteDataSource

}

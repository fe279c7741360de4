package app.reflect

import android.content.Context
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * Reads purchases from the Play Billing library through reflection, so it works with whatever
 * version of the library the app bundles and does nothing when it bundles none. Purchases and their
 * product details are collected, keyed by product id, for [PurchaseTracker] to log.
 */
class PlayBillingWrapper private constructor(private val clientClass: Class<*>, private val billingClient: Any) {

    /**
     * The product types whose purchase history is read.
     */
    val productTypes: List<String> = listOf(INAPP, SUBS)

    /**
     * Runs [request] now when the billing service is connected, else once a new connection is set
     * up.
     */
    fun executeServiceRequest(request: Runnable) {
        if (serviceConnected.get()) {
            request.run()
        } else {
            startConnection(request)
        }
    }

    /**
     * Reads the purchases the user holds now, then their product details, then runs [callback].
     */
    fun queryPurchase(callback: Runnable) {
        val listener = listener(PURCHASES_LISTENER) { args ->
            val records = args.getOrNull(1) as? List<*>
            if (responseCode(args.getOrNull(0)) == OK && records != null) {
                val productIds = collect(records)
                querySkuDetails(INAPP, productIds, callback)
            }
        } ?: return
        call(clientClass, billingClient, "queryPurchasesAsync", arrayOf(String::class.java, listener.javaClass.interfaces[0]), INAPP, listener)
    }

    /**
     * Reads the purchase history of each of [types], then the product details of what it found,
     * then runs [callback] once for all of them.
     */
    fun queryPurchaseHistory(types: ArrayList<String>, callback: Runnable) {
        if (types.isEmpty()) return
        val pending = AtomicInteger(types.size)
        val done = Runnable { if (pending.decrementAndGet() == 0) callback.run() }
        for (type in types) {
            val listener = listener(HISTORY_LISTENER) { args ->
                val records = args.getOrNull(1) as? List<*>
                if (responseCode(args.getOrNull(0)) == OK && records != null) {
                    querySkuDetails(type, collect(records), done)
                } else {
                    done.run()
                }
            } ?: return
            call(clientClass, billingClient, "queryPurchaseHistoryAsync", arrayOf(String::class.java, listener.javaClass.interfaces[0]), type, listener)
        }
    }

    private fun startConnection(onConnected: Runnable?) {
        val listener = listener(STATE_LISTENER) { args ->
            // onBillingSetupFinished carries a result, onBillingServiceDisconnected carries none.
            val connected = args.isNotEmpty() && responseCode(args[0]) == OK
            serviceConnected.set(connected)
            if (connected) onConnected?.run()
        } ?: return
        call(clientClass, billingClient, "startConnection", arrayOf(listener.javaClass.interfaces[0]), listener)
    }

    /**
     * Keeps each purchase record under its product id and returns the ids.
     */
    private fun collect(records: List<*>): List<String> {
        val productIds = ArrayList<String>()
        for (record in records) {
            val json = originalJson(record) ?: continue
            val productId = json.optString("productId")
            if (productId.isEmpty()) continue
            purchases[productId] = json
            productIds.add(productId)
        }
        return productIds
    }

    /**
     * Fetches the details of the products not known yet, keeps them, then runs [callback].
     */
    private fun querySkuDetails(type: String, productIds: List<String>, callback: Runnable) {
        val missing = productIds.filter { !skuDetails.containsKey(it) }
        if (missing.isEmpty()) {
            callback.run()
            return
        }
        val paramsClass = ReflectionUtils.getClassSafely("com.android.billingclient.api.SkuDetailsParams") ?: return
        val builder = call(paramsClass, null, "newBuilder", emptyArray()) ?: return
        call(builder, "setSkusList", arrayOf(List::class.java), ArrayList(missing))
        call(builder, "setType", arrayOf(String::class.java), type)
        val params = call(builder, "build", emptyArray()) ?: return
        val listener = listener(SKU_LISTENER) { args ->
            val details = args.getOrNull(1) as? List<*>
            if (responseCode(args.getOrNull(0)) == OK && details != null) {
                for (detail in details) {
                    val json = originalJson(detail) ?: continue
                    skuDetails[json.optString("productId")] = json
                }
            }
            callback.run()
        } ?: return
        call(clientClass, billingClient, "querySkuDetailsAsync", arrayOf(paramsClass, listener.javaClass.interfaces[0]), params, listener)
    }

    companion object {
        private const val INAPP = "inapp"
        private const val SUBS = "subs"
        private const val OK = 0
        private const val STATE_LISTENER = "com.android.billingclient.api.BillingClientStateListener"
        private const val PURCHASES_LISTENER = "com.android.billingclient.api.PurchasesResponseListener"
        private const val HISTORY_LISTENER = "com.android.billingclient.api.PurchaseHistoryResponseListener"
        private const val SKU_LISTENER = "com.android.billingclient.api.SkuDetailsResponseListener"
        private const val UPDATES_LISTENER = "com.android.billingclient.api.PurchasesUpdatedListener"

        /**
         * Set once a wrapper was created.
         */
        @JvmStatic
        val initialized = AtomicBoolean(false)

        private val serviceConnected = AtomicBoolean(false)

        /**
         * Product details read so far, by product id.
         */
        @JvmStatic
        val skuDetails: MutableMap<String, JSONObject> = ConcurrentHashMap()

        private val purchases: MutableMap<String, JSONObject> = ConcurrentHashMap()

        @Volatile
        private var instance: PlayBillingWrapper? = null

        /**
         * The wrapper made by [createInstance], or null when none could be made.
         */
        @JvmStatic
        fun getInstance(): PlayBillingWrapper? = instance

        /**
         * Builds a billing client for [context] and connects it. Leaves no wrapper when the billing
         * library is not in the app.
         */
        @JvmStatic
        @Synchronized
        fun createInstance(context: Context) {
            if (instance != null) return
            val clientClass = ReflectionUtils.getClassSafely("com.android.billingclient.api.BillingClient") ?: return
            val builder = call(clientClass, null, "newBuilder", arrayOf(Context::class.java), context) ?: return
            call(builder, "enablePendingPurchases", emptyArray())
            // Purchases made while the app runs are picked up by the next query.
            val updates = listener(UPDATES_LISTENER) { } ?: return
            call(builder, "setListener", arrayOf(updates.javaClass.interfaces[0]), updates)
            val client = call(builder, "build", emptyArray()) ?: return
            instance = PlayBillingWrapper(clientClass, client).also { it.startConnection(null) }
        }

        @JvmStatic
        fun isServiceConnected(): AtomicBoolean = serviceConnected

        /**
         * Purchases read so far, by product id.
         */
        @JvmStatic
        fun purchaseDetails(): MutableMap<String, JSONObject> = purchases

        private fun call(target: Any, name: String, types: Array<Class<*>>, vararg args: Any?): Any? =
            call(target.javaClass, target, name, types, *args)

        private fun call(type: Class<*>, target: Any?, name: String, types: Array<Class<*>>, vararg args: Any?): Any? {
            val method = ReflectionUtils.getMethodSafely(type, name, *types) ?: return null
            return ReflectionUtils.invokeMethodSafely(type, target, method, *args)
        }

        private fun responseCode(result: Any?): Int? =
            result?.let { call(it, "getResponseCode", emptyArray()) as? Int }

        private fun originalJson(record: Any?): JSONObject? =
            (record?.let { call(it, "getOriginalJson", emptyArray()) } as? String)?.let { JSONObject(it) }

        /**
         * An implementation of the billing library's listener interface [name] that hands the
         * arguments of each callback to [onCall]; null when the library lacks the interface.
         */
        private fun listener(name: String, onCall: (Array<out Any?>) -> Unit): Any? {
            val type = ReflectionUtils.getClassSafely(name) ?: return null
            return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args?.getOrNull(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> name
                    else -> {
                        onCall(args ?: emptyArray())
                        null
                    }
                }
            }
        }
    }
}

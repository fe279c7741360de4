package app.checkout

import android.os.Looper
import app.di.LocalBackend
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import com.network.core.dbo.cartProduct.CartProductEntity
import com.shopify.buy3.Storefront
import com.google.gson.JsonParser
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import servers.StorefrontServer

/**
 * The cart's repositories as AppComponent builds them ([LocalBackend]), the sample merchant booted with [options]
 * as its options, its shop the Storefront stand-in over stubs/servers/catalog.json, reached by the boot config's shop domain.
 */
class LocalShop(options: String = "{}", val backend: LocalBackend = LocalBackend()) : AutoCloseable by backend {
    init {
        backend.storefront = StorefrontServer()
        backend.boot(options = options)
    }

    val app = backend.application
    val db get() = backend.database
    val store get() = backend.store
    val analytics get() = backend.analytics
    val cartQuantity get() = backend.cartQuantity
    val checkout get() = backend.checkout
    /** What the Storefront stand-in keeps: checkouts, orders, customers. */
    val state get() = backend.storefront!!.state
    val cartViewModel by lazy { CartViewModel(app, cartQuantity, Dispatchers.IO, checkout, analytics, store, Dispatchers.IO, app) }

    /** Puts [quantity] of catalog variant [variant] (numeric id) in the cart as the product page does. */
    fun put(variant: Int, quantity: Int, price: Double = 40.0) = runBlocking {
        db.getCartProductDao().insert(CartProductEntity(price, 5, quantity, "gid://shopify/ProductVariant/$variant", "item-$variant", "1", "USD"))
    }

    /** The booted shop's Storefront client, as the app's repositories get it. */
    val client get() = backend.config.getGraphClient()

    /** The root calls of the Storefront documents sent so far, with their arguments. */
    fun calls(): List<String> = backend.documents.flatMap(::calls)

    /** The analytics events published so far, as the app logs each one: name=..., params=... */
    fun published(): List<String> = ShadowLog.getLogsForTag("OMFLogger").map { it.msg }.filter { it.startsWith("event : ") }
        .map { it.removePrefix("event : AnalyticsEvent(").removeSuffix(")") }

    /** The names of [published] events. */
    fun events(): List<String> = published().map { it.removePrefix("name=").substringBefore(",") }

    companion object {
        /** Runs the main looper until [done] holds, failing after ten seconds. */
        fun eventually(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                if (System.currentTimeMillis() > end) fail("timed out")
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }

        /** The checkout root fields a Storefront document calls, with their arguments and without their selections. */
        fun calls(query: String): List<String> = Regex("""(?:checkout\w+|node)\([^)]*\)""").findAll(query).map { it.value }.toList()

        /** Hands [call] a continuation and waits for its result; a call nothing resumes fails after ten seconds. */
        fun <T> await(call: (Continuation<T>) -> Unit): T = runBlocking { withTimeout(10_000) { suspendCancellableCoroutine { call(it) } } }

        /** A product as the Storefront sends it. */
        fun product(json: String) = Storefront.Product(JsonParser.parseString(json).asJsonObject)
    }
}

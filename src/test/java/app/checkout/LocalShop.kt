package app.checkout

import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.account.StoreRepository
import app.config.ConfigApiManager
import app.graph.LocalStorefront
import app.interceptor.CookieInjectInterceptor
import app.interceptor.CookiePersistInterceptor
import app.interceptor.LoggingInterceptor
import app.logging.NetworkLogger
import app.network.NetworkApi
import app.network.NetworkPreference
import app.prefs.AppPreferences
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import com.google.gson.JsonParser
import com.network.core.database.AppDatabase
import com.shopify.buy3.Storefront
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The cart's repositories put together as AppComponent builds them (Room "app-db", the merchant
 * REST API, the boot config, analytics), with the merchant server and the shop's Storefront
 * endpoint replaced by local ones. [merchant] answers each path from [answers] and keeps what it
 * was sent; the boot config it serves has [options] as the merchant's options.
 */
class LocalShop(val storefront: LocalStorefront, options: String = "{}", answers: Map<String, String> = emptyMap()) : AutoCloseable {
    val app: Application = ApplicationProvider.getApplicationContext()

    init {
        AppPreferences.preferences = app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        NetworkPreference.preferences = app.getSharedPreferences("NetworkPrefs", Context.MODE_PRIVATE)
        NetworkPreference.initResponse = null
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val merchant: MutableList<String> = CopyOnWriteArrayList()

    init {
        val boot = """{"is_success":true,"status_code":200,"data":{"shop_domain":"shop.example","storefront_token":"sf-1",
            "configurations":[{"id":1,"data":$options}]}}"""
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            merchant.add("${exchange.requestMethod} $path ${exchange.requestHeaders.getFirst("merchant_id")} " +
                exchange.requestBody.readBytes().decodeToString())
            val bytes = (if (path.endsWith("/merchants/boot")) boot else answers.getValue(path)).toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private val client = OkHttpClient().newBuilder()
        .addInterceptor(HttpLoggingInterceptor(NetworkLogger()).apply { level = HttpLoggingInterceptor.Level.BODY })
        .addInterceptor(LoggingInterceptor())
        .addInterceptor(CookieInjectInterceptor())
        .addInterceptor(CookiePersistInterceptor())
        .build()
    val api: NetworkApi = Retrofit.Builder()
        .baseUrl("http://" + server.address.address.hostAddress + ":" + server.address.port)
        .callFactory(client)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
        .build()
        .create(NetworkApi::class.java)

    val config = ConfigApiManager(app, Dispatchers.IO, api, client).also { manager ->
        runBlocking { manager.loadConfig("m-1") }
        // The shop's endpoint is the local one: the client the manager hands out is the local Storefront's.
        ConfigApiManager::class.java.getDeclaredField("graphClient").apply { isAccessible = true }.set(manager, storefront.client)
    }
    val db: AppDatabase = Room.databaseBuilder(app, AppDatabase::class.java, "app-db").build()
    val store = StoreRepository(api, Dispatchers.IO, config, db.getCartProductDao())
    val analytics = AnalyticsManager(app, app, api, Dispatchers.IO, config)
    val cartQuantity = CartQuantityManager(app, Dispatchers.IO, store, analytics)
    val checkout = CheckoutRepository(app, Dispatchers.IO, store, config, analytics, cartQuantity)
    val cartViewModel by lazy { CartViewModel(app, cartQuantity, Dispatchers.IO, checkout, analytics, store, Dispatchers.IO, app) }

    /** The analytics events published so far, as the app logs each one: name=..., params=... */
    fun published(): List<String> = ShadowLog.getLogsForTag("OMFLogger").map { it.msg }.filter { it.startsWith("event : ") }
        .map { it.removePrefix("event : AnalyticsEvent(").removeSuffix(")") }

    /** The names of [published] events. */
    fun events(): List<String> = published().map { it.removePrefix("name=").substringBefore(",") }

    override fun close() {
        db.close()
        server.stop(0)
        storefront.close()
    }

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

        /** The root fields a Storefront document calls, with their arguments and without their selections. */
        fun calls(body: String): List<String> =
            Regex("""(?:checkout\w+|node)\([^)]*\)""").findAll(JsonParser.parseString(body).asJsonObject["query"].asString)
                .map { it.value }.toList()

        /** A product as the Storefront sends it. */
        fun product(json: String) = Storefront.Product(JsonParser.parseString(json).asJsonObject)

        /** A checkout as the Storefront sends it, with [lines] as (line id, variant id, quantity). */
        fun checkout(id: String, vararg lines: Triple<String, String, Int>, more: String = ""): String =
            """{"id":"gid://shopify/Checkout/$id","webUrl":"https://shop.example/checkouts/$id","lineItems":{"nodes":[""" +
                lines.joinToString(",") { (line, variant, quantity) ->
                    """{"id":"gid://shopify/CheckoutLineItem/$line","title":"Item $variant","quantity":$quantity,"variant":{"id":"gid://shopify/ProductVariant/$variant"}}"""
                } + "]}$more}"
    }
}

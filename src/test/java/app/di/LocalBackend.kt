package app.di

import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import android.os.Looper
import app.account.AddressRepository
import app.account.CustomerRepository
import app.account.GrowaveReviewRepository
import app.account.JudgeMeReviewRepository
import app.account.ReviewRepository
import app.account.StoreRepository
import app.account.YotpoReviewRepository
import app.checkout.CartQuantityManager
import app.checkout.CheckoutRepository
import app.checkout.IntegrationManager
import app.checkout.RequestSender
import app.config.ConfigApiManager
import app.context.ActivityUtils
import app.interceptor.CookieInjectInterceptor
import app.interceptor.CookiePersistInterceptor
import app.interceptor.LoggingInterceptor
import app.logging.NetworkLogger
import app.network.NetworkApi
import app.network.NetworkPreference
import app.places.PlacesRepository
import app.prefs.AppPreferences
import androidx.room.Room
import com.google.gson.JsonParser
import com.network.core.database.AppDatabase
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import servers.MerchantServer
import servers.ReviewServer
import servers.StorefrontServer
import servers.StoriesServer
import servers.authority
import servers.serve

/**
 * The app's servers on the loopback interface, and the app's objects wired to them as AppComponent
 * wires them. REST calls reach it whatever host they name and are answered by "host/path" (or its longest beginning given),
 * else by the stand-ins of stubs/servers (the merchant's back end, the review services); Storefront documents reach it at
 * the boot config's shop domain, over https, and are answered by their first root field. Each request is kept in [requests].
 */
class LocalBackend : AutoCloseable {

    class Request(val method: String, val target: String, val headers: Map<String, String?>, val body: String) {
        override fun toString() = "$method $target"
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val answers = LinkedHashMap<String, Pair<Int, String>>()
    val requests = CopyOnWriteArrayList<Request>()

    /** Answers the Storefront root field or REST "host/path" [key] with [body]. */
    fun answer(key: String, body: String, status: Int = 200) = apply { synchronized(answers) { answers[key] = status to body } }

    /** The Storefront documents sent so far, in order. */
    val documents: List<String> get() = requests.filter { it.target.endsWith("graphql") }.map { it.body }

    /** The merchant's back end, answering what no test answered, for the merchant of stubs/servers/merchant.json. */
    val merchant = MerchantServer(shopDomain = shopDomain)
    /** The review services, answering what no test answered for their hosts. */
    val reviewServices = ReviewServer()
    /**
     * The Storefront stand-in over the catalog of stubs/servers/catalog.json, answering the documents no test answered;
     * unset, they get 404, as for a test that answers the shop's documents itself.
     */
    var storefront: StorefrontServer? = null

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val target = exchange.requestURI.toString().removePrefix("/")
            requests.add(Request(exchange.requestMethod, target, exchange.requestHeaders.mapValues { it.value.firstOrNull() }, body))
            val key = target.substringBefore('?')
            // A REST path is answered by its key with the query, else the longest key it starts with, else by the stand-in of its host.
            val answer = synchronized(answers) { answers[target] ?: answers[key] ?: answers.entries.filter { key.startsWith(it.key) }.maxByOrNull { it.key.length }?.value }
            if (answer != null) return@createContext respond(exchange, answer)
            exchange.setStreams(body.byteInputStream(), null)
            (if (key.substringBefore('/') in REVIEW_HOSTS) reviewServices else merchant).handle(exchange)
        }
        server.start()
        current = this
    }

    /** A Storefront document sent to the shop's endpoint, answered by its first root field. */
    private fun storefront(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val query = JsonParser.parseString(body).asJsonObject["query"].asString
        requests.add(Request(exchange.requestMethod, exchange.requestURI.toString().removePrefix("/"),
            exchange.requestHeaders.mapValues { it.value.firstOrNull() }, query))
        val answer = synchronized(answers) { answers[query.substringAfter('{').takeWhile(Char::isLetterOrDigit)] }
        storefront?.takeIf { answer == null }?.let { return it.handle(exchange.apply { setStreams(body.byteInputStream(), null) }) }
        respond(exchange, answer ?: (404 to """{"message":"no answer for $query"}"""))
    }

    private fun respond(exchange: HttpExchange, answer: Pair<Int, String>) {
        val bytes = answer.second.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Serves "host/..." with [handler] (a stand-in server from stubs/servers), each request kept in [requests]. */
    fun mount(host: String, handler: com.sun.net.httpserver.HttpHandler) = apply {
        server.createContext("/$host/") { exchange ->
            requests.add(Request(exchange.requestMethod, exchange.requestURI.toString().removePrefix("/"), emptyMap(), ""))
            handler.handle(exchange)
        }
    }

    private val local = HttpUrl.Builder().scheme("http").host(server.address.address.hostAddress).port(server.address.port).build()

    /** This server's address, for a base URL setting. */
    val url: String get() = local.toString()

    /** Sends every REST call here, its host kept as the first path segment. */
    private val redirect = Interceptor { chain ->
        val url = chain.request().url
        if (url.host == local.host) return@Interceptor chain.proceed(chain.request())
        val local = local.newBuilder().addPathSegment(url.host).addEncodedPathSegments(url.encodedPath.removePrefix("/"))
            .encodedQuery(url.encodedQuery).build()
        chain.proceed(chain.request().newBuilder().url(local).build())
    }

    val application: Application = RuntimeEnvironment.getApplication()
    val context: Context = application

    init {
        // As AppApplication.onCreate sets them up.
        AppPreferences.preferences = application.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        ActivityUtils.preferences = application.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE)
        NetworkPreference.preferences = application.getSharedPreferences("NetworkPrefs", Context.MODE_PRIVATE)
    }

    // AppComponent ids 4 to 9, 2 and 1.
    val okHttpClient: OkHttpClient = OkHttpClient().newBuilder()
        .addInterceptor(HttpLoggingInterceptor(NetworkLogger()).apply { level = HttpLoggingInterceptor.Level.BODY })
        .addInterceptor(LoggingInterceptor())
        .addInterceptor(CookieInjectInterceptor())
        .addInterceptor(CookiePersistInterceptor())
        .addInterceptor(redirect)
        .build()
    val api: NetworkApi = Retrofit.Builder().baseUrl("https://prodapi.storefront.example").callFactory(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
        .build().create(NetworkApi::class.java)

    // Id 10; its shop's Storefront client reaches this machine's shop by the boot config's shop domain.
    val config = ConfigApiManager(context, Dispatchers.IO, api, okHttpClient)

    /**
     * Loads the merchant's boot config from here, with [integrations] (JSON array entries) and the
     * merchant's [options]; its shop is this machine's, whose Storefront documents [answer] answers.
     */
    fun boot(integrations: String = "", options: String = """{"enable_pickup":false}""") = apply {
        answer("prodapi.storefront.example/app_builder/public/v1/merchants/boot",
            """{"is_success":true,"status_code":200,"data":{"id":1,"name":"Shop","shop_domain":"$shopDomain","storefront_token":"sf-1",
              "configurations":[{"id":1,"data":$options}],"integrations":[$integrations]}}""")
        // As the splash screen does: the merchant id is kept, then its config loaded.
        NetworkPreference.setMerchantId("m-1")
        runBlocking { withTimeout(10_000) { config.loadConfig("m-1") } }
    }

    /**
     * The app's own component, built as the app builds it, with its servers here: REST through this
     * server's client, the Storefront through the booted config. It shares [database], closed with this.
     */
    fun component() = AppComponent(ApplicationContextModule(application)).also {
        it.okHttpClient = Provider { okHttpClient }
        it.configApiManager = Provider { config }
        it.database = Provider { database }
    }

    /** Signs a customer in as the login flow leaves the session: a token, its expiry and the account. */
    fun signIn(token: String = "tok-1", expires: Long = System.currentTimeMillis() + 3_600_000) = apply {
        NetworkPreference.setAccessToken(token)
        NetworkPreference.setAccessTokenExpireMillis(expires)
        NetworkPreference.account = omf.user.OMFUser(id = "gid://shopify/Customer/7", email = "ann@shop.example", displayName = "Ann Lee")
    }

    // The repositories, as ids 0, 11 to 18 and 20 to 23 build them.
    val customers by lazy { CustomerRepository(context, api, Dispatchers.IO, config) }
    val analytics by lazy { AnalyticsManager(application, context, api, Dispatchers.IO, config) }
    private val db = lazy { Room.databaseBuilder(application, AppDatabase::class.java, "app-db").build() }
    val database by db
    val store by lazy { StoreRepository(api, Dispatchers.IO, config, database.getCartProductDao()) }
    val requestSender by lazy { RequestSender(context, Dispatchers.IO, customers) }
    val cartQuantity by lazy { CartQuantityManager(context, Dispatchers.IO, store, analytics) }
    val checkout by lazy { CheckoutRepository(context, Dispatchers.IO, store, config, analytics, cartQuantity) }
    val addresses by lazy { AddressRepository(api, Dispatchers.IO, config) }
    val places by lazy { PlacesRepository(context, Dispatchers.IO, addresses, analytics) }
    val reviews by lazy {
        IntegrationManager(context, Dispatchers.IO, YotpoReviewRepository(context, api, Dispatchers.IO, config),
            GrowaveReviewRepository(context, api, Dispatchers.IO, config), analytics,
            JudgeMeReviewRepository(context, api, Dispatchers.IO, config), ReviewRepository(context, api, Dispatchers.IO, config))
    }

    /** What [until] runs on the main thread between two looks: what it has been handed (a running app lets a frame pass). */
    var step: () -> Unit = { shadowOf(Looper.getMainLooper()).idle() }

    /** Runs [step] until [done] or twenty seconds. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; last sent: " + requests.takeLast(3).joinToString { "$it ${it.body.take(80)}" } }
            step()
            Thread.sleep(5)
        }
    }

    override fun close() {
        if (current === this) current = null
        server.stop(0)
        if (db.isInitialized()) db.value.close()
        if (NetworkPreference.initResponse != null) NetworkPreference.initResponse = null
    }

    companion object {
        private val REVIEW_HOSTS = setOf("judge.me", "api.yotpo.com", "api-cdn.yotpo.com", "stamped.io", "api.growave.io")

        @Volatile private var current: LocalBackend? = null

        /** This machine's shop: https, its Storefront endpoint answered by the open backend. */
        private val shop by lazy {
            serve(LocalTls.context, "/api/2024-04/graphql" to HttpHandler { exchange ->
                current?.storefront(exchange) ?: exchange.sendResponseHeaders(503, -1)
            }, "/checkouts" to HttpHandler { exchange ->
                current?.storefront?.handle(exchange) ?: exchange.sendResponseHeaders(503, -1)
            })
        }

        /** The shop's domain ("host:port"), as the boot config names it. */
        val shopDomain: String get() = authority(shop)

        /** The paths (query included) the stories server was asked, in order. */
        val storiesAsked: MutableList<String> = CopyOnWriteArrayList()

        private val stories by lazy {
            val server = StoriesServer()
            serve(LocalTls.context, "/" to HttpHandler { storiesAsked += it.requestURI.toString().removePrefix("/"); server.handle(it) })
        }

        /** The stories server's base URL, for the stories client. */
        val storiesUrl: String get() = "https://${authority(stories)}/"
    }
}

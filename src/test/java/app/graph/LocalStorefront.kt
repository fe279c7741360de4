package app.graph

import com.sun.net.httpserver.HttpServer
import dispatch.CallDispatcher
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * A Storefront endpoint on the loopback interface: it answers each post with [answerTo] of its
 * body and keeps the bodies and the last access token it was sent. [client] is a GraphClient put
 * together as GraphClient.Builder does, pointed at this endpoint over plain http.
 */
class LocalStorefront(private val status: Int = 200, private val answerTo: (String) -> String) : AutoCloseable {
    /** Answers every post with [answer]. */
    constructor(answer: String, status: Int = 200) : this(status, { answer })

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val executor = Executors.newSingleThreadScheduledExecutor()

    @Volatile var body: String = ""
    val bodies: MutableList<String> = CopyOnWriteArrayList()
    @Volatile var token: String? = null

    init {
        server.createContext("/api/2024-04/graphql") { exchange ->
            body = exchange.requestBody.readBytes().decodeToString()
            bodies.add(body)
            token = exchange.requestHeaders.getFirst("X-Shopify-Storefront-Access-Token")
            val bytes = answerTo(body).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    val client: GraphClient = GraphClient(
        HttpUrl.Builder().scheme("http").host(server.address.address.hostAddress).port(server.address.port)
            .addPathSegments("api/2024-04/graphql").build(),
        OkHttpClient.Builder().addInterceptor(HeaderInterceptor("test", "token-1", null)).build(),
        FetchStrategy.FetchStrategies.CACHE_FIRST,
        CallDispatcher(executor),
        executor
    )

    /** Hands [call] a continuation and waits for its result; a call nothing resumes fails after ten seconds. */
    fun <T> await(call: (Continuation<T>) -> Unit): T =
        runBlocking { withTimeout(10_000) { suspendCancellableCoroutine { call(it) } } }

    override fun close() {
        server.stop(0)
        executor.shutdown()
    }
}

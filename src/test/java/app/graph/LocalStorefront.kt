package app.graph

import com.sun.net.httpserver.HttpServer
import dispatch.CallDispatcher
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * A Storefront endpoint on the loopback interface: it answers every post with [answer] and keeps
 * the last body and access token it was sent. [client] is a GraphClient put together as
 * GraphClient.Builder does, pointed at this endpoint over plain http.
 */
class LocalStorefront(private val answer: String, private val status: Int = 200) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val executor = Executors.newSingleThreadScheduledExecutor()

    @Volatile var body: String = ""
    @Volatile var token: String? = null

    init {
        server.createContext("/api/2024-04/graphql") { exchange ->
            body = exchange.requestBody.readBytes().decodeToString()
            token = exchange.requestHeaders.getFirst("X-Shopify-Storefront-Access-Token")
            val bytes = answer.toByteArray()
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

    override fun close() {
        server.stop(0)
        executor.shutdown()
    }
}

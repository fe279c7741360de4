package servers

// Shared by the local stand-in servers of this folder: each is a com.sun.net.httpserver.HttpHandler,
// mounted on a server that [serve] starts on the loopback interface.

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.net.ssl.SSLContext

/** A server on the loopback interface, over https when given [tls], with [handlers] by path; started. */
fun serve(tls: SSLContext? = null, vararg handlers: Pair<String, HttpHandler>): HttpServer {
    val address = InetSocketAddress(InetAddress.getLoopbackAddress(), 0)
    val server = if (tls == null) HttpServer.create(address, 0) else HttpsServer.create(address, 0).apply { httpsConfigurator = HttpsConfigurator(tls) }
    handlers.forEach { (path, handler) -> server.createContext(path, handler) }
    return server.apply { start() }
}

/** "host:port" of [server], as a shop domain or the authority of a base URL. */
fun authority(server: HttpServer): String = server.address.address.hostAddress + ":" + server.address.port

internal val gson = Gson()

internal fun HttpExchange.text(): String = requestBody.readBytes().decodeToString()

internal fun HttpExchange.json(): JsonObject =
    runCatching { JsonParser.parseString(text()).asJsonObject }.getOrElse { JsonObject() }

/** Decoded pairs of a query string or a form body. */
internal fun pairs(encoded: String?): Map<String, String> = encoded.orEmpty().split('&').filter { it.isNotEmpty() }
    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

internal fun HttpExchange.query(): Map<String, String> = pairs(requestURI.rawQuery)

internal fun HttpExchange.reply(status: Int, body: Any, type: String = "application/json") {
    val bytes = when (body) {
        is ByteArray -> body
        is String -> body.toByteArray()
        is JsonElement -> body.toString().toByteArray()
        else -> gson.toJson(body).toByteArray()
    }
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}

internal fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

// Stands in for Kiwi Sizing's size chart service (app.kiwisizing.com), its chart lookup
// (api/getSizingChart?shop=&product=): the charts a shop made, each covering the numeric ids of the
// products it was assigned to, answered with those that cover the product asked for.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class KiwiServer(private val charts: Map<String, List<Chart>>) : HttpHandler {

    /** A size chart of a shop, shown when [enabled], for the products of [productIds]. */
    class Chart(val id: Int, val productIds: Set<String>, val enabled: Boolean = true)

    override fun handle(exchange: HttpExchange) = exchange.run {
        val path = requestURI.rawPath.removePrefix("/").substringAfter('/', "")
        val q = query().mapValues { java.net.URLDecoder.decode(it.value, "UTF-8") }
        if (requestMethod != "GET" || path != "api/getSizingChart") return@run reply(404, mapOf("error" to "No route"))
        val shop = q["shop"] ?: return@run reply(400, mapOf("error" to "shop is required"))
        val covering = charts[shop].orEmpty().filter { q["product"] in it.productIds }
        reply(200, mapOf("sizings" to covering.map { mapOf("id" to it.id, "isEnabled" to it.enabled) }))
    }
}

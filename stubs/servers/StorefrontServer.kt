// Stands in for the shop's Storefront GraphQL endpoint (Shopify Storefront API 2024-04,
// https://{shop}/api/2024-04/graphql) and the shop's web checkout page that a checkout's webUrl opens.
// It reads each posted document ({"query", "variables", "operationName"}), checks it against the schema the app
// selects from (StorefrontSchema.kt, StorefrontMutations.kt), and resolves it over a sample catalog read from a
// data file (stubs/servers/catalog.json) and the state it keeps in memory (ShopState.kt).
package servers

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsExchange
import java.io.File
import java.net.URLDecoder

/**
 * The Storefront endpoint over the catalog in [catalogPath] (relative to the working directory, the project
 * root). Mount it at "/api/2024-04/graphql"; mounted also at "/checkouts" it serves each checkout's web page,
 * whose "Pay now" form completes the checkout and places the order.
 */
class StorefrontServer(catalogPath: String = "stubs/servers/catalog.json") : HttpHandler {

    /** The catalog and everything the endpoint keeps: accounts, tokens, checkouts, orders, sent mails. */
    val state = ShopState(Catalog.read(File(catalogPath)))

    private val schema = storefrontSchema()

    /** Mounts the endpoint and the checkout pages on [server]. */
    fun mount(server: HttpServer) = apply {
        server.createContext("/api/2024-04/graphql", this)
        server.createContext("/checkouts", this)
    }

    override fun handle(exchange: HttpExchange) {
        exchange.use {
            try {
                val path = exchange.requestURI.path
                if (path.endsWith("/graphql")) graphql(exchange) else if ("/checkouts/" in path) checkoutPage(exchange)
                else send(exchange, 404, "text/plain", "Not found")
            } catch (e: Exception) {
                send(exchange, 500, "application/json", error(e.toString()).toString())
            }
        }
    }

    private fun origin(exchange: HttpExchange): String {
        val host = exchange.requestHeaders.getFirst("Host") ?: "${exchange.localAddress.hostString}:${exchange.localAddress.port}"
        return (if (exchange is HttpsExchange) "https://" else "http://") + host
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun error(message: String, e: GraphError? = null) = JsonObject().apply {
        add("errors", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("message", message)
                if (e != null && e.line > 0) add("locations", JsonArray().apply { add(JsonObject().apply { addProperty("line", e.line); addProperty("column", e.column) }) })
                e?.path?.let { p -> add("path", JsonArray().apply { p.forEach { add(it.toString()) } }) }
                e?.code?.let { code -> add("extensions", JsonObject().apply { addProperty("code", code) }) }
            })
        })
    }

    private fun graphql(exchange: HttpExchange) {
        // Any non-blank value of this header is accepted, whatever its content, whereas the
        // Shopify Storefront API checks the token against the shop and refuses one it does not
        // know.
        if (exchange.requestHeaders.getFirst("X-Shopify-Storefront-Access-Token").isNullOrBlank()) {
            return send(exchange, 401, "application/json", error("No storefront access token was given").toString())
        }
        val body = exchange.requestBody.readBytes().decodeToString()
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val request: JsonObject = when {
            exchange.requestMethod == "GET" -> JsonObject().apply { params.forEach { (k, v) -> addProperty(k, v) } }
            exchange.requestMethod != "POST" -> return send(exchange, 405, "application/json", error("Use POST").toString())
            exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/graphql") -> JsonObject().apply { addProperty("query", body) }
            else -> try { JsonParser.parseString(body).asJsonObject } catch (e: Exception) {
                return send(exchange, 400, "application/json", error("The request body is not a JSON object").toString())
            }
        }
        val query = request.get("query")?.takeIf { it.isJsonPrimitive }?.asString
            ?: return send(exchange, 400, "application/json", error("Parameter 'query' is missing").toString())
        @Suppress("UNCHECKED_CAST")
        val variables = (request.get("variables")?.takeIf { it.isJsonObject }?.let { Gson().fromJson(it, Map::class.java) } ?: emptyMap<String, Any?>()) as Map<String, Any?>
        val operationName = request.get("operationName")?.takeIf { it.isJsonPrimitive }?.asString
        send(exchange, 200, "application/json", run(query, variables.mapValues { plain(it.value) }, operationName, origin(exchange)).toString())
    }

    /** JSON numbers read by Gson are doubles; whole ones are taken as integers, as GraphQL reads them. */
    private fun plain(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 1e15) value.toLong() else value
        is Map<*, *> -> value.mapValues { plain(it.value) }
        is List<*> -> value.map { plain(it) }
        else -> value
    }

    /** Answers one document as the endpoint does: errors alone when it does not parse or check, else data and any field errors. */
    fun run(query: String, variables: Map<String, Any?> = emptyMap(), operationName: String? = null, origin: String = "https://shop.example"): JsonObject {
        val document: GraphDocument
        val operation: Operation
        try {
            document = GraphDocument.parse(query)
            operation = document.operation(operationName)
        } catch (e: GraphError) {
            return error(e.message ?: "", e)
        }
        val root = when (operation.type) { "query" -> "QueryRoot"; "mutation" -> "Mutation"; else -> return error("Subscriptions are not supported") }
        val problems = mutableListOf<GraphError>()
        schema.validate(root, operation.selections, document.fragments, listOf(operation.type), problems)
        operation.directives.filter { it.name != "inContext" }.forEach { problems.add(GraphError("Directive '@${it.name}' is not defined", code = "undefinedDirective")) }
        operation.variables.filter { it.type.endsWith("!") && variables[it.name] == null && it.defaultValue == null }
            .forEach { problems.add(GraphError("Variable \$${it.name} of type ${it.type} was provided invalid value", code = "variableMismatch")) }
        if (problems.isNotEmpty()) return JsonObject().apply {
            add("errors", JsonArray().apply { problems.forEach { p -> error(p.message ?: "", p).getAsJsonArray("errors").forEach { add(it) } } })
        }
        val values = operation.variables.associate { it.name to (if (variables.containsKey(it.name)) variables[it.name] else it.defaultValue) } + variables
        val context = operation.directives.firstOrNull { it.name == "inContext" }?.let { GraphSchema.substitute(it.arguments, values) }.orEmpty()
        val ctx = Ctx(state, state.market(context["country"]?.toString(), context["preferredLocationId"]?.toString()), origin)
        val data = synchronized(state) { schema.execute(ctx, O(root, Unit), operation.selections, document, values, emptyList()) }
        return JsonObject().apply {
            if (ctx.errors.isNotEmpty()) add("errors", JsonArray().apply { ctx.errors.forEach { add(it) } })
            add("data", data)
        }
    }

    // ---- the web checkout ----------------------------------------------------------------------

    private fun checkoutPage(exchange: HttpExchange) {
        val token = exchange.requestURI.path.substringAfter("/checkouts/").substringBefore('/')
        val key = exchange.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("key=") }?.removePrefix("key=")
        val checkout = synchronized(state) { state.checkouts[token] }?.takeIf { it.key == key }
            ?: return send(exchange, 404, "text/html", page("Checkout not found", "<p>This checkout does not exist.</p>"))
        if (exchange.requestMethod == "POST") {
            // The posted form is read and dropped, so any POST with a matching token and key
            // completes the checkout and places the order without payment details, unlike
            // Shopify's web checkout, which takes payment before it places an order.
            exchange.requestBody.readBytes()
            val placed = try { synchronized(state) { state.complete(checkout, origin(exchange)) } } catch (e: GraphError) {
                return send(exchange, 409, "text/html", page("Checkout", "<p class=error>${escape(e.message.orEmpty())}</p>" + summary(checkout)))
            }
            return send(exchange, 200, "text/html", page("Thank you", "<p>Order ${placed.name} is confirmed.</p>" + summary(checkout)))
        }
        val body = synchronized(state) {
            if (checkout.completedAt != null) "<p>Order ${checkout.order?.name} is confirmed.</p>" + summary(checkout)
            else summary(checkout) + "<form method=post action=\"/checkouts/${checkout.token}?key=${checkout.key}\"><button type=submit>Pay now</button></form>"
        }
        send(exchange, 200, "text/html", page("Checkout", body))
    }

    private fun summary(checkout: Checkout): String {
        val totals = state.totals(checkout)
        val c = checkout.market.currency
        val rows = checkout.lines.joinToString("") { "<tr><td>${escape(it.product.title)} - ${escape(it.variant.title)}</td><td>${it.quantity}</td><td>${totals.lineTotals[it]} $c</td></tr>" }
        val discount = totals.lineDiscounts.values.fold(java.math.BigDecimal.ZERO, java.math.BigDecimal::add)
        return "<table>$rows</table><p>Subtotal ${totals.lineItemsSubtotal} $c</p>" +
            (if (discount.signum() > 0) "<p>Discount ${checkout.discount?.code} -$discount $c</p>" else "") +
            "<p>Tax ${totals.tax} $c</p><p>Total ${totals.total} $c</p>" +
            totals.giftCardsUsed.values.joinToString("") { "<p>Gift card -$it $c</p>" } + "<p>To pay ${totals.paymentDue} $c</p>"
    }

    private fun page(title: String, body: String) =
        "<!doctype html><html><head><meta charset=utf-8><title>${escape(title)}</title></head><body><h1>${escape(state.catalog.shop.name)}</h1>$body</body></html>"

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}

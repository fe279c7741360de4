package servers

// Stands in for the merchant's REST back end (https://prodapi.storefront.example, the
// /app_builder/public/v1/... endpoints of app/network/NetworkApi.kt) and for the storage bucket its
// presigned upload URLs name. It answers for the one merchant of a data file (merchant.json: the
// boot record, with its pages by reference id) and keeps in memory what it is sent.

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The merchant of [data]; its boot record names [shopDomain] as the shop when one is given. The
 * server may be mounted under a path: it routes on what follows "app_builder/public/v1/".
 */
class MerchantServer(data: File = File("stubs/servers/merchant.json"), private val shopDomain: String? = null) : HttpHandler {
    private val merchant: JsonObject = JsonParser.parseString(data.readText()).asJsonObject
    private val pages: JsonObject = merchant.remove("pages")?.asJsonObject ?: JsonObject()
    private val ids = AtomicInteger()

    /** Device id to push token, as registered. */
    val deviceTokens: MutableMap<String, String> = ConcurrentHashMap()
    /** The notification requests (back in stock, abandoned cart) as sent, each with the id given. */
    val notificationRequests: MutableList<JsonObject> = CopyOnWriteArrayList()
    /** Notification id to the times it was marked opened. */
    val openedNotifications: MutableMap<String, Int> = ConcurrentHashMap()
    /** Upload id to the file put at its presigned URL (empty until then). */
    val uploads: MutableMap<String, ByteArray> = ConcurrentHashMap()
    /** The customers deleted, by id. */
    val deletedCustomers: MutableList<String> = CopyOnWriteArrayList()

    override fun handle(exchange: HttpExchange) = exchange.run {
        val path = requestURI.path
        when {
            "/bucket/" in path -> bucket(path.substringAfter("/bucket/"))
            "app_builder/public/v1/" in path -> api(path.substringAfter("app_builder/public/v1/"))
            else -> fail(404, "No route for $path")
        }
    }

    private fun HttpExchange.fail(status: Int, message: String) =
        reply(status, JsonObject().apply { addProperty("is_success", false); addProperty("status_code", status); addProperty("message", message) })

    private fun HttpExchange.ok(data: Any?, status: Int = 200) =
        reply(status, JsonObject().apply { add("data", gson.toJsonTree(data)); addProperty("is_success", true); addProperty("status_code", status) })

    private fun HttpExchange.api(route: String) {
        if (requestHeaders.getFirst("merchant_id") != merchant.str("id")) return fail(404, "No merchant ${requestHeaders.getFirst("merchant_id")}")
        val parts = route.split('/')
        when {
            requestMethod == "GET" && route == "merchants/boot" ->
                ok(merchant.deepCopy().apply { shopDomain?.let { addProperty("shop_domain", it) } })
            requestMethod == "GET" && route == "pages/reference" -> page(query())
            requestMethod == "POST" && route == "notification_requests" -> notify(json())
            requestMethod == "POST" && route == "device_tokens/register" -> register(json())
            requestMethod == "PUT" && parts.size == 3 && parts[0] == "notifications" && parts[2] == "mark_as_opened" -> {
                val count = openedNotifications.merge(parts[1], 1, Int::plus)
                ok(mapOf("id" to parts[1].toIntOrNull(), "status" to "opened", "opened_notification_count" to count))
            }
            route.startsWith("app/uploads/") && requestHeaders.getFirst("authorization").isNullOrBlank() -> fail(401, "No API key")
            requestMethod == "POST" && route == "app/uploads/presigned_url" -> {
                val id = UUID.randomUUID().toString()
                uploads[id] = ByteArray(0)
                val mount = requestURI.path.substringBefore("app_builder/public/v1/")
                ok(mapOf("ephemeral_upload_id" to id, "presigned_url" to "http://${requestHeaders.getFirst("Host")}${mount}bucket/$id"))
            }
            requestMethod == "POST" && route == "app/uploads/upload_file" -> {
                val id = json().str("ephemeral_upload_id")
                if (uploads[id]?.isNotEmpty() != true) return fail(422, "Nothing uploaded for $id")
                val mount = requestURI.path.substringBefore("app_builder/public/v1/")
                ok(mapOf("url" to "http://${requestHeaders.getFirst("Host")}${mount}bucket/$id"))
            }
            requestMethod == "DELETE" && parts.size == 3 && route.startsWith("shopify/customers/") -> {
                if (requestHeaders.getFirst("authorization").isNullOrBlank() || query()["customer_token"].isNullOrBlank())
                    return fail(401, "No customer token")
                deletedCustomers += parts[2]
                ok(null)
            }
            else -> fail(404, "No route for $requestMethod $route")
        }
    }

    /** A page by reference id; a published one is asked as "published", any page as "draft". */
    private fun HttpExchange.page(query: Map<String, String>) {
        val page = pages[query["reference_id"]]?.asJsonObject
        val status = query["status"]
        if (page == null || (status != "draft" && page.str("status") != status)) return fail(404, "No page ${query["reference_id"]} ($status)")
        ok(page)
    }

    private fun HttpExchange.notify(request: JsonObject) {
        val type = request.str("notification_type")
        val missing = when (type) {
            "back_in_stock" -> listOf("device_id", "product_handle", "variant_id")
            "abandoned_cart" -> listOf("device_id", "state")
            else -> return fail(422, "Unknown notification type $type")
        }.filter { request.str(it).isNullOrBlank() }
        if (missing.isNotEmpty()) return fail(422, "Missing ${missing.joinToString()}")
        val id = ids.incrementAndGet()
        notificationRequests += request.deepCopy().apply { addProperty("id", id) }
        ok(mapOf("id" to id, "status" to "pending", "channel" to "push", "created_at" to Instant.now().toString(),
            "title" to request.str("product_name")), status = 201)
    }

    private fun HttpExchange.register(request: JsonObject) {
        val device = request.str("device_id")
        val token = request.str("fcm_token")
        if (device.isNullOrBlank() || token.isNullOrBlank()) return fail(422, "A device id and a token are needed")
        deviceTokens[device] = token
        val now = Instant.now().toString()
        ok(mapOf("id" to ids.incrementAndGet(), "device_id" to device, "token" to token, "merchant_id" to merchant.str("id")?.toIntOrNull(),
            "status" to "active", "created_at" to now, "updated_at" to now))
    }

    /** The bucket: a PUT to a presigned URL stores the file, a GET reads it back. */
    private fun HttpExchange.bucket(id: String) {
        val stored = uploads[id] ?: return reply(403, "No such upload", "text/plain")
        when (requestMethod) {
            "PUT" -> if (stored.isNotEmpty()) reply(409, "Already uploaded", "text/plain")
                else { uploads[id] = requestBody.readBytes(); reply(200, "") }
            "GET" -> if (stored.isEmpty()) reply(404, "", "text/plain") else reply(200, stored, "image/jpeg")
            else -> reply(405, "", "text/plain")
        }
    }
}

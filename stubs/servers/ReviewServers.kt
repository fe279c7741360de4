/*
 * Sends each request to one service's handler by the first segment of its path, and that handler
 * matches the method and the rest of the path. All four handlers share the reviews list, the id
 * counter and the token map. A review is listed only under the service and shop it was written to,
 * yet a token issued by either token route passes the client check of both Yotpo and Growave.
 */
package servers

// Stands in for the product review services the app reads and writes (app/network/NetworkApi.kt,
// app/account/*ReviewRepository.kt): Judge.me (judge.me), Yotpo (api.yotpo.com, api-cdn.yotpo.com),
// Stamped (stamped.io) and Growave (api.growave.io). One handler serves all four, each request's
// service host being the first segment of its path (as the app's calls arrive when their hosts are
// pointed here). Reviews, votes and issued tokens are kept in memory.

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class ReviewServer : HttpHandler {

    /** A review as written: [shop] is the account it was written to, [product] the numeric product id. */
    class Review(val id: Int, val service: String, val shop: String, val product: String, val author: String, val email: String,
        val title: String, val body: String, val rating: Int, val pictures: List<String> = emptyList()) {
        val created: ZonedDateTime = ZonedDateTime.now(ZoneOffset.UTC)
        @Volatile var up = 0
        @Volatile var down = 0
    }

    val reviews: MutableList<Review> = CopyOnWriteArrayList()
    private val tokens = java.util.concurrent.ConcurrentHashMap<String, String>()
    private val ids = AtomicInteger(1000)

    override fun handle(exchange: HttpExchange) = exchange.run {
        val host = requestURI.rawPath.removePrefix("/").substringBefore('/')
        val path = requestURI.rawPath.removePrefix("/").substringAfter('/', "")
        when (host) {
            "judge.me" -> judgeMe(path)
            "api.yotpo.com", "api-cdn.yotpo.com" -> yotpo(path)
            "stamped.io" -> stamped(path)
            "api.growave.io" -> growave(path)
            else -> reply(404, JsonObject().apply { addProperty("message", "No review service at $host") })
        }
    }

    private fun listed(service: String, shop: String, product: String) =
        reviews.filter { it.service == service && it.shop == shop && it.product == product }.sortedByDescending { it.id }

    private fun average(list: List<Review>) = if (list.isEmpty()) 0.0 else list.sumOf { it.rating }.toDouble() / list.size

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    /** The problems of a review written with these values, none when it can be kept. */
    private fun problems(email: String?, rating: Int?, body: String?, product: String?) = listOfNotNull(
        "email is invalid".takeIf { email.isNullOrBlank() || '@' !in email },
        "rating must be 1 to 5".takeIf { rating == null || rating !in 1..5 },
        "body is empty".takeIf { body.isNullOrBlank() },
        "product is missing".takeIf { product.isNullOrBlank() })

    /**
     * Any non-blank client id and secret get a token here, with no check that they belong
     * together, unlike an OAuth client-credentials grant, which rejects an unknown client or a
     * wrong secret. Tokens issued here also never lapse, whatever expires_in the Growave reply
     * states.
     */
    private fun issue(client: String?, secret: String?): String? =
        if (client.isNullOrBlank() || secret.isNullOrBlank()) null else UUID.randomUUID().toString().also { tokens[it] = client }

    /** The client a bearer or raw token in the Authorization header was issued to. */
    private fun HttpExchange.client(): String? = tokens[requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")]

    private fun HttpExchange.vote(review: Review?, up: Boolean, answer: (Review) -> Any) {
        if (review == null) return reply(404, message("No such review"))
        if (up) review.up++ else review.down++
        reply(200, answer(review))
    }

    private fun HttpExchange.judgeMe(path: String) {
        when {
            requestMethod == "GET" && path == "api/v1/widgets/product_review" -> {
                val q = query()
                if (q["api_token"].isNullOrBlank()) return reply(401, message("No api_token"))
                val list = listed("judgeMe", q["shop_domain"].orEmpty(), q["external_id"].orEmpty())
                val size = q["per_page"]?.toIntOrNull() ?: 10
                val page = list.drop(((q["page"]?.toIntOrNull() ?: 1) - 1) * size).take(size)
                val html = StringBuilder("<div class='jdgm-rev-widg' data-average-rating='${"%.2f".format(java.util.Locale.ROOT, average(list))}' " +
                    "data-number-of-reviews='${list.size}'><div class='jdgm-rev-widg__reviews'>")
                val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")
                // Every review is written with data-verified-buyer='false' here, unlike Judge.me,
                // which marks reviews left by verified buyers.
                page.forEach { r ->
                    html.append("<div class='jdgm-rev' data-review-id='${r.id}' data-verified-buyer='false' data-thumb-up-count='${r.up}' " +
                        "data-thumb-down-count='${r.down}'><span class='jdgm-rev__rating' data-score='${r.rating}'></span>" +
                        "<span class='jdgm-rev__timestamp' data-content='${r.created.format(stamp)}'></span>" +
                        "<span class='jdgm-rev__author'>${escape(r.author)}</span><b class='jdgm-rev__title'>${escape(r.title)}</b>" +
                        "<div class='jdgm-rev__body'><p>${escape(r.body)}</p></div><div class='jdgm-rev__pics'>" +
                        r.pictures.joinToString("") { "<a class='jdgm-rev__pic-link' href='${escape(it)}'></a>" } + "</div></div>")
                }
                reply(200, mapOf("product_external_id" to q["external_id"], "widget" to html.append("</div></div>").toString()))
            }
            requestMethod == "POST" && path == "api/v1/reviews" -> {
                val r = json()
                val rating = r.get("rating")?.asInt
                val problems = problems(r.str("email"), rating, r.str("body"), r.str("id"))
                if (problems.isNotEmpty()) return reply(422, message(problems.joinToString()))
                reviews += Review(ids.incrementAndGet(), "judgeMe", r.str("shop_domain").orEmpty(), r.str("id")!!, r.str("name").orEmpty(),
                    r.str("email")!!, r.str("title").orEmpty(), r.str("body")!!, rating!!, r.getAsJsonArray("picture_urls")?.map { it.asString }.orEmpty())
                reply(200, message("Review submitted"))
            }
            else -> reply(404, message("No route"))
        }
    }

    private fun HttpExchange.yotpo(path: String) {
        val parts = path.split('/')
        when {
            requestMethod == "POST" && path == "oauth/token" -> {
                val r = json()
                val token = issue(r.str("client_id"), r.str("client_secret")) ?: return reply(401, message("Invalid client"))
                reply(200, mapOf("access_token" to token, "token_type" to "bearer"))
            }
            client() == null -> reply(401, mapOf("status" to mapOf("code" to 401, "message" to "Unauthorized")))
            requestMethod == "GET" && parts.size == 6 && parts[0] == "v1" && parts[1] == "widget" && parts[5] == "reviews.json" -> {
                val q = query()
                val list = listed("yotpo", parts[2], parts[4])
                val size = q["per_page"]?.toIntOrNull() ?: 10
                val page = q["page"]?.toIntOrNull() ?: 1
                val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                // verified_buyer is always false here, unlike Yotpo, which reports whether the
                // reviewer bought the product.
                reply(200, mapOf("status" to mapOf("code" to 200, "message" to "OK"), "response" to mapOf(
                    "bottomline" to mapOf("total_review" to list.size, "average_score" to average(list)),
                    "pagination" to mapOf("page" to page, "per_page" to size, "total" to list.size),
                    "reviews" to list.drop((page - 1) * size).take(size).map { r ->
                        mapOf("id" to r.id, "title" to r.title, "content" to r.body, "score" to r.rating, "created_at" to r.created.format(stamp),
                            "votes_up" to r.up, "votes_down" to r.down, "verified_buyer" to false, "product_id" to r.product.toLongOrNull(),
                            "user" to mapOf("display_name" to r.author))
                    })))
            }
            requestMethod == "POST" && path == "v1/widget/reviews" -> {
                val r = json()
                val score = r.str("review_score")?.toIntOrNull()
                val problems = problems(r.str("email"), score, r.str("review_content"), r.str("sku"))
                if (problems.isNotEmpty()) return reply(422, mapOf("code" to 422, "message" to problems.joinToString()))
                reviews += Review(ids.incrementAndGet(), "yotpo", r.str("appkey").orEmpty(), r.str("sku")!!, r.str("display_name").orEmpty(),
                    r.str("email")!!, r.str("review_title").orEmpty(), r.str("review_content")!!, score!!)
                reply(200, mapOf("code" to 200, "message" to "ok", "creation_request_id" to UUID.randomUUID().toString()))
            }
            requestMethod == "POST" && parts.size == 4 && parts[0] == "reviews" && parts[2] == "vote" ->
                vote(reviews.find { it.service == "yotpo" && it.id.toString() == parts[1] }, parts[3] == "vote_type%2Fup") {
                    mapOf("status" to mapOf("code" to 200, "message" to "OK"), "response" to mapOf("vote" to mapOf("id" to ids.incrementAndGet())))
                }
            else -> reply(404, message("No route"))
        }
    }

    private fun HttpExchange.stamped(path: String) {
        val q = query()
        when {
            requestMethod == "GET" && path == "api/widget/reviews" -> {
                if (q["apiKey"].isNullOrBlank()) return reply(401, message("No apiKey"))
                val list = listed("stamped", q["apiKey"]!!, q["productId"].orEmpty())
                val page = q["page"]?.toIntOrNull() ?: 1
                val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SS'Z'")
                reply(200, mapOf("page" to page, "total" to list.size, "rating" to average(list), "data" to
                    list.drop((page - 1) * 10).take(10).map { r ->
                        mapOf("id" to r.id, "author" to r.author, "reviewTitle" to r.title, "reviewMessage" to r.body, "reviewRating" to r.rating,
                            "reviewVotesUp" to r.up, "reviewVotesDown" to r.down, "reviewVerifiedType" to 0, "productId" to r.product.toLongOrNull(),
                            "dateCreated" to r.created.format(stamp))
                    }))
            }
            requestMethod == "POST" && path == "api/reviews3" -> {
                if (q["apiKey"].isNullOrBlank()) return reply(401, message("No apiKey"))
                val form = pairs(text())
                val rating = form["reviewRating"]?.toIntOrNull()
                val problems = problems(form["email"], rating, form["reviewMessage"], form["productId"])
                if (problems.isNotEmpty()) return reply(422, message(problems.joinToString()))
                val r = Review(ids.incrementAndGet(), "stamped", q["apiKey"]!!, form["productId"]!!, form["author"].orEmpty(), form["email"]!!,
                    form["reviewTitle"].orEmpty(), form["reviewMessage"]!!, rating!!).also { reviews += it }
                reply(200, mapOf("id" to r.id, "author" to r.author, "reviewTitle" to r.title, "reviewMessage" to r.body, "reviewRating" to r.rating,
                    "productId" to r.product.toLongOrNull()))
            }
            requestMethod == "POST" && path == "api/reviews/vote" -> {
                val r = json()
                vote(reviews.find { it.service == "stamped" && it.shop == r.str("apiKey") && it.id.toString() == r.str("reviewId") },
                    r.get("vote")?.asInt == 1) { mapOf("reviewVotesUp" to it.up, "reviewVotesDown" to it.down) }
            }
            else -> reply(404, message("No route"))
        }
    }

    private fun HttpExchange.growave(path: String) {
        when {
            requestMethod == "POST" && path == "api/access_token" -> {
                val form = pairs(text())
                val token = issue(form["client_id"], form["client_secret"]) ?: return reply(401, message("Invalid client"))
                reply(200, mapOf("access_token" to token, "expires_in" to 3600, "scope" to form["scope"], "token_type" to "Bearer"))
            }
            client() == null -> reply(401, mapOf("status" to 401, "message" to "Unauthorized"))
            requestMethod == "GET" && path == "api/reviews" -> {
                val q = query()
                val list = listed("growave", client()!!, q["product_id"].orEmpty())
                val size = q["limit"]?.toIntOrNull() ?: 10
                val page = q["page"]?.toIntOrNull() ?: 1
                val sorted = if (q["direction"] == "ASC") list.reversed() else list
                val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                reply(200, mapOf("status" to 200, "message" to "OK", "data" to sorted.drop((page - 1) * size).take(size).map { r ->
                    mapOf("review_id" to r.id.toString(), "author" to r.author, "title" to r.title, "body" to r.body, "rate" to r.rating.toString(),
                        "status" to "published", "creation_date" to r.created.format(stamp), "product_id" to r.product, "vb" to 0,
                        "images" to r.pictures.map { mapOf("default" to it, "thumb" to it) })
                }))
            }
            requestMethod == "GET" && path == "api/reviews/products" -> {
                val products = query()["product_ids"].orEmpty().split(',').filter { it.isNotBlank() }
                reply(200, mapOf("status" to 200, "message" to "OK", "data" to products.map { p ->
                    val list = listed("growave", client()!!, p)
                    mapOf("product_id" to p, "average_rate" to average(list).toString(), "reviews_count" to list.size.toString())
                }))
            }
            requestMethod == "POST" && path == "api/reviews" -> {
                val r = json()
                val rate = r.str("rate")?.toIntOrNull()
                val problems = problems(r.str("email"), rate, r.str("body"), r.str("product_id"))
                if (problems.isNotEmpty()) return reply(422, mapOf("status" to "422", "message" to problems.joinToString()))
                val review = Review(ids.incrementAndGet(), "growave", client()!!, r.str("product_id")!!, r.str("name").orEmpty(), r.str("email")!!,
                    r.str("title").orEmpty(), r.str("body")!!, rate!!, r.getAsJsonArray("images")?.map { it.asString }.orEmpty()).also { reviews += it }
                reply(200, mapOf("status" to "200", "message" to "Created", "data" to mapOf("review_id" to review.id.toString(),
                    "title" to review.title, "body" to review.body, "rate" to review.rating.toString())))
            }
            requestMethod == "POST" && (path == "api/reviews/upVote" || path == "api/reviews/downVote") -> {
                val id = json().str("review_id")
                vote(reviews.find { it.service == "growave" && it.id.toString() == id }, path.endsWith("upVote")) {
                    mapOf("status" to 200, "message" to "OK", "data" to mapOf("review_id" to id, "product_id" to it.product,
                        "vote" to if (path.endsWith("upVote")) 1 else -1))
                }
            }
            else -> reply(404, message("No route"))
        }
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
}

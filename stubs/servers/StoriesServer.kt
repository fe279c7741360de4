package servers

// Stands in for the stories server (https://stories.calbedex.example/, read by network2/HttpClient.kt
// and the stories SDK's WebViews): an account's widgets with their stories, narrowed by the tags
// asked, its base template, its ad items by provider, and each story's page. It answers from a data
// file of accounts (stories.json). The SDK only reads from this server: the stories a viewer has seen
// are kept on the device, so there are no marks for the server to keep.

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.File

class StoriesServer(data: File = File("stubs/servers/stories.json")) : HttpHandler {
    private val accounts: JsonObject = JsonParser.parseString(data.readText()).asJsonObject

    override fun handle(exchange: HttpExchange) = exchange.run {
        val parts = requestURI.path.removePrefix("/").split('/')
        val account = accounts[parts.getOrNull(if (parts[0] == "monetize") 2 else 1)]?.asJsonObject
            ?: return reply(404, """{"message":"No account"}""")
        when {
            requestMethod != "GET" -> reply(405, "")
            parts.size == 4 && parts[0] == "stories" && parts[2] == "widget" -> widget(account, parts[3])
            parts.size == 4 && parts[0] == "stories" && parts[2] == "base-template" ->
                reply(200, JsonObject().apply { addProperty("html", account.str("base_template")) })
            parts.size == 4 && parts[0] == "monetize" && parts[3] == "items" -> {
                val provider = query()["provider"]
                reply(200, JsonObject().apply { add("ads", JsonArray().apply {
                    account.getAsJsonArray("ads")?.filter { it.asJsonObject.str("provider") == provider }?.forEach(::add) }) })
            }
            parts.size == 3 && parts[0] == "stories" -> story(account, parts[2])
            else -> reply(404, """{"message":"No route"}""")
        }
    }

    /** A tags value as the SDK sends it: a JSON array of strings. */
    private fun tags(value: String?): Set<String> =
        value?.let { runCatching { JsonParser.parseString(it).asJsonArray.map { tag -> tag.asString }.toSet() }.getOrNull() }.orEmpty()

    private fun HttpExchange.widget(account: JsonObject, id: String) {
        val widget = account.getAsJsonArray("widgets").map { it.asJsonObject }.find { it.str("id") == id }
            ?: return reply(404, """{"message":"No widget $id"}""")
        val wanted = tags(query()["tags"])
        val except = tags(query()["exceptTags"])
        val stories = JsonArray()
        widget.getAsJsonArray("stories").map { it.asJsonObject }.filter { story ->
            val own = story.getAsJsonArray("tags")?.map { it.asString }.orEmpty()
            (wanted.isEmpty() || own.any { it in wanted }) && own.none { it in except }
        }.forEach(stories::add)
        val body = JsonObject()
        body.add("widget", widget.deepCopy().apply { remove("stories") })
        body.add("stories", stories)
        reply(200, body)
    }

    /** A story's page, as its WebView loads it. */
    private fun HttpExchange.story(account: JsonObject, handle: String) {
        val story = account.getAsJsonArray("widgets").flatMap { it.asJsonObject.getAsJsonArray("stories") }.map { it.asJsonObject }
            .find { it.str("handle") == handle } ?: return reply(404, "<html><body>No story</body></html>", "text/html")
        val name = story.str("name").orEmpty().replace("<", "&lt;")
        reply(200, "<html><head><title>$name</title></head><body><h1>$name</h1></body></html>", "text/html")
    }
}

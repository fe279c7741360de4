package calls

import app.graph.GraphException
import app.graph.GraphOperation
import app.graph.GraphResponse
import app.graph.GraphResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.graphql.support.AbstractResponse
import com.shopify.graphql.support.TopLevelResponse
import java.io.IOException
import java.util.concurrent.ExecutorService
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts one GraphQL document to the Storefront endpoint and reads the answer's data into the
 * operation's response type. The request runs on the executor, never on the caller's thread.
 */
abstract class GraphCall<T : AbstractResponse<T>>(
    private val document: String,
    private val baseUrl: HttpUrl,
    private val callFactory: Call.Factory,
    private val executor: ExecutorService
) : GraphOperation<T> {

    /** Reads the answer's data; an answer with only errors gives an empty data object. */
    protected abstract fun readData(data: JsonObject?): T

    /** Hands the result to the callback; queries override this to go through their dispatcher. */
    protected open fun deliver(result: GraphResult<T>, callback: (GraphResult<T>) -> Unit) {
        callback(result)
    }

    fun enqueue(callback: (GraphResult<T>) -> Unit) {
        executor.execute { deliver(execute(), callback) }
    }

    private fun execute(): GraphResult<T> {
        val body = JsonObject().apply { addProperty("query", document) }.toString()
        val request = Request.Builder()
            .url(baseUrl)
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .header("Accept", "application/json")
            .build()
        val answer = try {
            callFactory.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return GraphResult.Failure(GraphException.HttpStatusException(response))
                }
                response.body?.string().orEmpty()
            }
        } catch (e: IOException) {
            return GraphResult.Failure(GraphException.HttpRequestException(e))
        }
        return try {
            val topLevel = TopLevelResponse(JsonParser.parseString(answer).asJsonObject)
            GraphResult.Success(GraphResponse(readData(topLevel.data), topLevel.errors))
        } catch (e: Exception) {
            GraphResult.Failure(GraphException.ResponseParseException(e))
        }
    }
}

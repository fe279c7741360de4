package calls

import app.graph.FetchStrategy
import app.graph.GraphResult
import app.graph.QueryRequest
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import dispatch.CallDispatcher
import java.util.concurrent.ScheduledExecutorService
import okhttp3.Call
import okhttp3.HttpUrl

/**
 * A query call. It carries the client's fetch policy; the client keeps no HTTP cache, so every
 * query goes to the network, and its result reaches the callback through the dispatcher.
 */
class QueryCall(
    query: Storefront.QueryRootQuery,
    baseUrl: HttpUrl,
    callFactory: Call.Factory,
    executor: ScheduledExecutorService,
    fetchPolicy: FetchStrategy,
    private val dispatcher: CallDispatcher
) : GraphCall<Storefront.QueryRoot>(query.toString(), baseUrl, callFactory, executor), QueryRequest {

    override fun readData(data: JsonObject?): Storefront.QueryRoot =
        if (data != null) Storefront.QueryRoot(data) else Storefront.QueryRoot()

    override fun deliver(
        result: GraphResult<Storefront.QueryRoot>,
        callback: (GraphResult<Storefront.QueryRoot>) -> Unit
    ) {
        dispatcher.dispatch { callback(result) }
    }
}

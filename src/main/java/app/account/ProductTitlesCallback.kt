package app.account

import app.graph.GraphResult
import app.graph.GraphSchema
import app.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ProductTitlesCallback(
    private val continuation: Continuation<List<String>>
) : (GraphResult) -> Unit {
    override fun invoke(result: GraphResult) {
        when (result) {
            is GraphResult.Success -> {
                val data = result.data
                val queryData = data?.data as GraphSchema.QueryData?
                val products = queryData?.get("products") as GraphSchema.ProductConnection?
                val nodes = products?.get("nodes") as List<*>?
                val titles = if (data != null && queryData != null && products != null && nodes != null) {
                    // Each node is cast to CheckoutQuery, so a node of any other type throws here.
                    nodes.map { (it as GraphSchema.CheckoutQuery).title }
                } else emptyList()
                continuation.resume(titles)
            }
            is GraphResult.Failure -> {
                Logger.log(result.exception.message.toString())
                // The error is logged, then rethrown to the suspended caller.
                continuation.resumeWithException(result.exception)
            }
        }
    }
}

/*
 * Bridges a query-root result to a coroutine that is waiting for an Order. A success goes through
 * the node check described below. A failure logs the exception message and resumes with that
 * exception.
 */
package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the "node" field as an Order. A missing node, or one of another type, resumes
 * with an error instead.
 */
class ProductNodeCallback(private val continuation: Continuation<Storefront.Order>): Function1<GraphResult<Storefront.QueryRoot>, Unit> {
    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {
            val queryData = result.data.data as Storefront.QueryRoot?
            val node: Storefront.Order? = queryData?.get("node") as? Storefront.Order
            if (node == null) {
                val errorMessage = "Null Response"
                resumeWithError(errorMessage, continuation)
            } else {
                continuation.resume(node)
            }
        } else if (result is GraphResult.Failure) {
            // A null exception message is logged as the text "null" because of toString.
            Logger.log(result.exception.message.toString())
            continuation.resumeWithException(result.exception)
        }
    }
}

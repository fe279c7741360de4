/*
 * Turns a customer orders query result into an OrdersPage for a suspended caller. On success, the
 * customer's order nodes, the end cursor and the next-page flag resume the continuation. A missing
 * customer resumes it with a Null Response exception, and a failure is logged and its exception is
 * passed on.
 */
package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.AbstractResponse
import logging.Logger
import orders.OrdersPage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OrdersResultHandler(
    private val continuation: Continuation<OrdersPage>
) : (GraphResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {
            val data: AbstractResponse<*>? = result.data.data
            var endCursor: String? = null
            val customer: AbstractResponse<*>? = if (data != null) {
                data.get("customer") as Storefront.Customer?
            } else {
                null
            }
            if (customer == null) {
                continuation.resumeWithException(Exception("Null Response"))
            } else {
                // The nodes go to OrdersPage as an untyped list, without being converted to order
                // objects here.
                val nodes = ((customer.get("orders") as Storefront.OrderConnection).get("nodes") as List<*>?)!!
                val pageInfo: AbstractResponse<*>? = (customer.get("orders") as Storefront.OrderConnection).get("pageInfo") as Storefront.PageInfo?
                if (pageInfo != null) {
                    // endCursor stays null when the connection has no pageInfo.
                    endCursor = pageInfo.get("endCursor") as String?
                }
                // hasNextPage is true only when the flag is present and set to true.
                val hasNextPage = ((customer.get("orders") as Storefront.OrderConnection).get("pageInfo") as Storefront.PageInfo)
                    .get("hasNextPage") as Boolean? == true
                val totalCount = ((customer.get("orders") as Storefront.OrderConnection).get("totalCount") as String).toIntOrNull() ?: 0
                continuation.resume(OrdersPage(nodes, endCursor, hasNextPage))
            }
        } else if (result is GraphResult.Failure) {
            val error = result.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }
}

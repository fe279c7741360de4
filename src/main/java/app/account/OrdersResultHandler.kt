package app.account

import logging.Logger
import orders.OrdersPage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Turns a graph client result into an OrdersPage. Missing data or a missing customer resumes with
 * "Null Response".
 */
class OrdersResultHandler(
    private val continuation: Continuation<OrdersPage>
) : (sr.b_2<sr.p_2.ya_2>) -> Unit {
    override fun invoke(result: sr.b_2<sr.p_2.ya_2>) {
        if (result is sr.b_2.b_3) {
            val data: vr.a_2? = result.a.b
            var endCursor: String? = null
            val customer: vr.a_2? = if (data != null) {
                data.a("customer") as sr.p_2.y3_2?
            } else {
                null
            }
            if (customer == null) {
                continuation.resumeWithException(Exception("Null Response"))
            } else {
                // The order nodes list must be present.
                val nodes = ((customer.a("orders") as sr.p_2.f9_2).a("nodes") as List<*>?)!!
                val pageInfo: vr.a_2? = (customer.a("orders") as sr.p_2.f9_2).a("pageInfo") as sr.p_2.t9_2?
                if (pageInfo != null) {
                    endCursor = pageInfo.a("endCursor") as String?
                }
                // Here pageInfo must be non-null. A missing hasNextPage counts as false.
                val hasNextPage = ((customer.a("orders") as sr.p_2.f9_2).a("pageInfo") as sr.p_2.t9_2)
                    .a("hasNextPage") as Boolean? == true
                val totalCount = ((customer.a("orders") as sr.p_2.f9_2).a("totalCount") as String).toIntOrNull() ?: 0
                continuation.resume(OrdersPage(nodes, endCursor, hasNextPage))
            }
        } else if (result is sr.b_2.a_2) {
            // The error is logged and then handed on unchanged.
            val error = result.a
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }
}

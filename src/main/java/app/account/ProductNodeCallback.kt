package app.account

import app.graph.GraphResult
import app.graph.GraphSchema
import app.log.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the "node" field as OrderDetails. A missing node, or one of another type, resumes
 * with an error instead.
 */
class ProductNodeCallback(private val continuation: Continuation<GraphSchema.OrderDetails>): Function1<GraphResult, Unit> {
    override fun invoke(result: GraphResult) {
        if (result is GraphResult.Success) {
            val queryData = result.response.data as GraphSchema.QueryData?
            val node: GraphSchema.OrderDetails? = queryData?.get("node") as? GraphSchema.OrderDetails
            if (node == null) {
                val errorMessage = "Null Response"
                resumeWithError(errorMessage, continuation)
            } else {
                continuation.resume(node)
            }
        } else if (result is GraphResult.Failure) {
            // A Failure is logged, and its exception is then rethrown where the caller is
            // suspended.
            Logger.log(result.exception.message.toString())
            continuation.resumeWithException(result.exception)
        }
    }
}

package app.account

import app.graph.GraphResult
import app.graph.GraphSchema
import app.log.Logger
import app.product.OmfProductVariant
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A missing productRecommendations field resumes with an empty list rather than an error.
 */
class ProductRecommendationsCallback(private val continuation: Continuation<List<OmfProductVariant>>): Function1<GraphResult, Unit> {
    override fun invoke(result: GraphResult) {
        if (result is GraphResult.Success) {
            @Suppress("UNCHECKED_CAST")
            val recommendations = ((result
                .response.data as GraphSchema.QueryData?
                )?.get("productRecommendations") as List<GraphSchema.CheckoutQuery>?)
                ?.map {
                    // Each variant takes the id of its first product node. first() throws if that
                    // nodes list is empty.
                    OmfProductVariant(
                        it.products().nodes().first().id().toString(), it)
                }
                ?: ArrayList()
            continuation.resume(recommendations)
        } else if (result is GraphResult.Failure) {
            Logger.log(result.exception.message.toString())
            continuation.resumeWithException(result.exception)
        }
    }
}

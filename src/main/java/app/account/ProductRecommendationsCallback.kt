/*
 * Resumes a coroutine waiting for recommended products, with each Storefront.Product wrapped in an
 * OmfProductVariant. Products keep the order in which the response lists them. A failed call logs
 * the exception message and resumes with that exception.
 */
package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import logging.Logger
import app.product.OmfProductVariant
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ProductRecommendationsCallback(private val continuation: Continuation<List<OmfProductVariant>>): Function1<GraphResult<Storefront.QueryRoot>, Unit> {
    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {
            // The cast checks only that the value is a List; each element's type is checked only
            // when map reads it.
            @Suppress("UNCHECKED_CAST")
            val recommendations = ((result
                .data.data as Storefront.QueryRoot?
                )?.get("productRecommendations") as List<Storefront.Product>?)
                ?.map {
                    // Each variant takes the id of the product's first variant node. first() throws
                    // if that nodes list is empty.
                    OmfProductVariant(
                        it.variants.nodes.first().id.toString(), it)
                }
                ?: ArrayList()
            // A missing productRecommendations field resumes with an empty list rather than an
            // error.
            continuation.resume(recommendations)
        } else if (result is GraphResult.Failure) {
            Logger.log(result.exception.message.toString())
            continuation.resumeWithException(result.exception)
        }
    }
}

package app.account

import app.collection.ListUtils
import app.graph.GraphResult
import app.graph.GraphSchema
import app.logging.Logger
import app.product.ProductVariantData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ProductVariantCallback(
    private val variantId: String?,
    private val continuation: Continuation<ProductVariantData>
) : Function1<GraphResult, Unit> {

    override fun invoke(result: GraphResult) {
        if (result is GraphResult.Success) {
            val response: GraphSchema.QueryData? =
                result.data.response as GraphSchema.QueryData?

            val checkoutQuery: GraphSchema.CheckoutQuery? = response?.get("product") as GraphSchema.CheckoutQuery?

            if (checkoutQuery == null) {
                resumeWithError("Null Response", continuation)
            } else {
                // productId comes from the first variant node's id, not from the product's own id.
                var productId = ListUtils.firstNode(checkoutQuery.getVariantConnection().nodes).getId().toString()

                val productVariant = ProductVariantData(productId, checkoutQuery)
                variantId?.let { productVariant.variantId = "gid://shopify/ProductVariant/$variantId" }
                continuation.resume(productVariant)
            }

        } else if (result is GraphResult.Failure) {
            val error = result.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }

}

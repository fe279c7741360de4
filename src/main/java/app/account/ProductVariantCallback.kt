/*
 * Turns a product query result into a ProductVariantData for a waiting coroutine. A successful
 * result with a product resumes with data built from the product and its first variant's id. A
 * missing product goes to resumeWithError with "Null Response", and a Failure is logged and
 * rethrown.
 */
package app.account

import app.collection.ListUtils
import app.graph.GraphResult
import logging.Logger
import app.product.ProductVariantData
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ProductVariantCallback(
    private val variantId: String?,
    private val continuation: Continuation<ProductVariantData>
) : Function1<GraphResult<Storefront.QueryRoot>, Unit> {

    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {
            val response: Storefront.QueryRoot? =
                result.data.data as Storefront.QueryRoot?

            val checkoutQuery: Storefront.Product? = response?.get("product") as Storefront.Product?

            if (checkoutQuery == null) {
                resumeWithError("Null Response", continuation)
            } else {
                var productId = ListUtils.firstNode(checkoutQuery.getVariants().nodes).getId().toString()

                val productVariant = ProductVariantData(productId, checkoutQuery)
                variantId?.let { productVariant.variantId = "gid://shopify/ProductVariant/" + it.substringAfterLast('/') }
                continuation.resume(productVariant)
            }

        } else if (result is GraphResult.Failure) {
            val error = result.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }

}

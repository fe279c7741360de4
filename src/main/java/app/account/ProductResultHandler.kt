/*
 * Resumes a coroutine with an OmfProductVariant built from the product in a query result, using
 * the id of the product's first variant node. A missing product resumes through resumeWithError
 * with "Null Response", and a Failure logs its message and resumes with its exception.
 */
package app.account

import app.graph.GraphResult
import app.product.OmfProductVariant
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ProductResultHandler(
    private val continuation: Continuation<OmfProductVariant>,
) : (GraphResult<Storefront.QueryRoot>) -> Unit
{
  override fun invoke(result: GraphResult<Storefront.QueryRoot>)
  {
    if (result is GraphResult.Success)
    {
      val data = result.data.data
      // The nullable cast tolerates a missing product, but any other type stored under that key
      // throws ClassCastException.
      val product = data?.get("product") as Storefront.Product?

      if (product == null)
      {
        resumeWithError("Null Response", continuation)
      }
      else
      {
        // first() throws NoSuchElementException when the variant nodes are empty, so such a
        // product never resumes.
        val productVariant = OmfProductVariant(product.variants.nodes.first().id.toString(), product)
        continuation.resume(productVariant)
      }
    }
    else if (result is GraphResult.Failure)
    {
      Logger.log(result.exception.message.toString())
      continuation.resumeWithException(result.exception)
    }
  }
}

/*
 * Turns a callback-style Storefront query result into the resumption of a suspended coroutine that
 * waits for a checkout id and checkout. A live checkout is stored on the repository and in
 * AppPreferences before the coroutine resumes. A missing or completed checkout resets the
 * repository, clears the flag in the background and resumes with an error. A transport failure
 * resumes with its exception.
 */
package app.checkout

import app.account.resumeWithError
import app.graph.GraphResponse
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import logging.Logger
import app.prefs.AppPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CheckoutResultHandler(private val owner: CheckoutRepository, private val continuation: Continuation<Pair<String, Storefront.Checkout>>) :
  (GraphResult<Storefront.QueryRoot>) -> Unit {

  override fun invoke(graphCallResult: GraphResult<Storefront.QueryRoot>) {
    if(graphCallResult is GraphResult.Success) {
      handleSuccess(graphCallResult.data)
    } else if(graphCallResult is GraphResult.Failure) {
      handleFailure(graphCallResult.exception)
    }
  }

  private fun handleSuccess(result: GraphResponse<Storefront.QueryRoot>) {
    // GraphQL errors are only logged; the returned data is still examined.
    if(result.hasErrors) {
      Logger.log("getCheckout  Error ${result.errorSummary()}")
    }

    val checkout = result.data?.get("node") as? Storefront.Checkout
    if(checkout == null) {
      owner.reset()
      // The flag is removed on IO under owner.job, so cancelling that job also cancels this work.
      // The continuation is resumed without waiting for it.
      CoroutineScope(Dispatchers.IO + owner.job).launch {
        owner.removeFlag()
      }
      resumeWithError("checkout Null", continuation)
      Logger.log("getCheckout GraphCallResult.Failure Error")
    } else if(checkout.get("completedAt") != null) {
      owner.reset()
      CoroutineScope(Dispatchers.IO + owner.job).launch {
        owner.removeFlag()
      }
      resumeWithError("checkoutResponse.completedAt != null", continuation)
    } else {
      owner.checkout = checkout

      // The stored id is taken from the returned checkout, not from the id that was requested.
      owner.checkoutId = (checkout.get("id") as ID?)?.toString()
      AppPreferences.setCheckoutId(owner.checkoutId)
      Logger.log("getCheckout  Success with checkout id ${owner.checkoutId}")
      continuation.resume(owner.checkoutId!! to owner.checkout!!)
    }
  }

  private fun handleFailure(exception: Throwable) {
    Logger.log("getCheckout GraphCallResult.Failure")
    Logger.log(exception.message.toString())
    continuation.resumeWithException(exception)
  }

}

package app.checkout

import app.account.resumeWithError
import app.logging.Logger
import app.prefs.AppPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CheckoutResultHandler(private val owner: CheckoutRepository, private val continuation: Continuation<Pair<String, sr.p_2.h1_2>>) :
  (sr.b_2<sr.p_2.ya_2>) -> Unit {

  override fun invoke(graphCallResult: sr.b_2<sr.p_2.ya_2>) {
    if(graphCallResult is sr.b_2.b_3) {
      handleSuccess(graphCallResult.a)
    } else if(graphCallResult is sr.b_2.a_2) {
      handleFailure(graphCallResult.a)
    }
  }

  private fun handleSuccess(result: sr.h_2<sr.p_2.ya_2>) {
    // This error is only logged, and the node is still read below.
    if(result.a_5) {
      Logger.log("getCheckout  Error ${result.a()}")
    }

    // A missing node, or one that is not a checkout, is treated as no checkout.
    val checkout = result.b?.a("node") as? sr.p_2.h1_2
    if(checkout == null) {
      owner.reset()
      // removeFlag runs in its own coroutine tied to owner.job, and the error is resumed without
      // waiting for it.
      CoroutineScope(zw.y0_2.b + owner.job).launch {
        owner.removeFlag()
      }
      resumeWithError("checkout Null", continuation)
      Logger.log("getCheckout GraphCallResult.Failure Error")
    } else if(checkout.a("completedAt") != null) {
      owner.reset()
      CoroutineScope(zw.y0_2.b + owner.job).launch {
        owner.removeFlag()
      }
      resumeWithError("checkoutResponse.completedAt != null", continuation)
    } else {
      owner.checkout = checkout

      owner.checkoutId = (checkout.a("id") as vr.e_2?)?.a
      AppPreferences.setCheckoutId(owner.checkoutId)
      Logger.log("getCheckout  Success with checkout id ${owner.checkoutId}")
      // checkoutId!! throws if the node had no id field.
      continuation.resume(owner.checkoutId!! to owner.checkout!!)
    }
  }

  private fun handleFailure(exception: Throwable) {
    Logger.log("getCheckout GraphCallResult.Failure")
    Logger.log(exception.message.toString())
    continuation.resumeWithException(exception)
  }

}

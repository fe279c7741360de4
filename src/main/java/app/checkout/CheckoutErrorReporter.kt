/*
 * Launches OneTimePurchase for a non-null throwable on the repository's checkoutJob and mutex, so
 * its message reaches errorEvents; null is ignored.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CheckoutErrorReporter(private val `this$0`: CheckoutRepository) : (Throwable?) -> Unit {
  override fun invoke(throwable: Throwable?) {
    throwable?.let {
      CoroutineScope(`this$0`.checkoutJob + `this$0`.mutex)
        .launch(block = OneTimePurchase(`this$0`, it))
    }
  }
}

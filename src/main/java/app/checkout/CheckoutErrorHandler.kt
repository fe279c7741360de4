/*
 * Launches EmitTertiaryError for a non-null throwable, in a scope built from the repository's
 * checkoutJob and mutex; a null throwable is ignored.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CheckoutErrorHandler(private val `this$0`: CheckoutRepository) : (Throwable?) -> Unit {
  override fun invoke(throwable: Throwable?) {
    throwable?.let {
      CoroutineScope(`this$0`.checkoutJob + `this$0`.mutex)
        .launch { EmitTertiaryError(`this$0`, it).run() }
    }
  }
}

/*
 * For a non-null failure, launches EmitSecondaryError in a context combining checkoutJob and
 * owner.mutex; null is ignored.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnSecondaryFailure(private val owner: CheckoutRepository) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) { e?.let { x -> CoroutineScope(owner.checkoutJob + owner.mutex).launch { EmitSecondaryError(owner, x).run() } } }
}

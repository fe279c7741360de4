/*
 * For a non-null failure, launches EmitPrimaryError in a context combining checkoutJob and
 * owner.mutex; null is ignored.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnPrimaryFailure(private val owner: CheckoutRepository) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) { e?.let { x -> CoroutineScope(owner.checkoutJob + owner.mutex).launch { EmitPrimaryError(owner, x).run() } } }
}

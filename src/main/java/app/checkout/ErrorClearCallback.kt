/*
 * A null error returns at once; any other error launches a coroutine in a new scope built from the
 * owner's scope context.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ErrorClearCallback(
    private val owner: CheckoutOwner
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e == null) {
            return
        }
        val scope = CoroutineScope(owner.scope)
        scope.launch {
        }
    }
}

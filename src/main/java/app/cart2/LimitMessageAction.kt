/*
 * Wraps a coroutine scope and a context as a no-argument callback. Each call launches
 * limitReachedMessage in that scope on the main dispatcher.
 */
package app.cart2

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LimitMessageAction(
    private val scope: CoroutineScope,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        scope.launch(Dispatchers.Main) {
            limitReachedMessage(context)
        }
    }
}

/*
 * When invoked, launches a coroutine in the given scope on the main dispatcher that shows the
 * limited-quantity toast through LimitedQuantityToast2.
 */
package app.productdetail

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchContextCoroutine(
    private val scope: CoroutineScope,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        scope.launch(Dispatchers.Main, block = LimitedQuantityToast2(context))
    }
}

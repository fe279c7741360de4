/*
 * Callable that hides a view and then sets the supplied visibility state to false, both inside a
 * coroutine launched on the given scope.
 */
package app.orderdetail

import android.view.View
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.ViewUtils

class LaunchHideView(
    val scope: CoroutineScope,
    val view: View,
    val isVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // invoke returns without waiting for this coroutine, so callers cannot rely on the view
        // being hidden yet.
        scope.launch {
            ViewUtils.hide(view)
            isVisible.value = false
        }
    }
}

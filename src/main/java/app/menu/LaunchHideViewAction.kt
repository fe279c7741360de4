/*
 * No-argument action that launches a coroutine in the given scope to hide the view and then clear
 * the flag.
 */
package app.menu

import android.view.View
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.ViewUtils

class LaunchHideViewAction(
    private val scope: CoroutineScope,
    private val view: View,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        // invoke returns at once, and the hide and the reset run later in the coroutine, in that
        // order.
        scope.launch {
            ViewUtils.hide(view)
            flag.value = false
        }
    }
}

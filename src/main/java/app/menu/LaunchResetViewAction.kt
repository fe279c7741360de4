/*
 * Action whose launched coroutine hides the view through ViewUtils.hide and then sets the flag to
 * false, the same body as LaunchHideViewAction.
 */
package app.menu

import android.view.View
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.ViewUtils

class LaunchResetViewAction(
    private val scope: CoroutineScope,
    private val view: View,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        // invoke returns before this coroutine runs.
        scope.launch {
            ViewUtils.hide(view)
            flag.value = false
        }
    }
}

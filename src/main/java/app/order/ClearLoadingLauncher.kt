/*
 * A no-argument callback that, when invoked, launches a coroutine in the given scope to hide the
 * view and then set loading to false.
 */
package app.order

import android.view.View
import androidx.compose.runtime.MutableState
import app.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearLoadingLauncher(
    private val scope: CoroutineScope,
    private val view: View,
    private val loadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            ViewUtils.hide(view)
            loadingState.value = false
        }
    }
}

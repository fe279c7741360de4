/*
 * Called as a plain function, it launches work in the given scope that hides the view and sets the
 * loading state to false.
 */
package app.order

import android.view.View
import androidx.compose.runtime.MutableState
import app.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideLoadingLauncher(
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

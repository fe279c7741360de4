/*
 * Adapts the sort-selection coroutine to a plain (FilterItem) -> Unit callback. Each invocation
 * launches a new coroutine in the supplied scope, so the caller returns at once and the work is
 * tied to that scope's lifetime.
 */
package collection

import androidx.compose.runtime.MutableState
import app.filter.FilterItem
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectFilterLauncher(
    private val visibleState: MutableState<Boolean>,
    private val viewModel: CollectionViewModel,
    private val scope: CoroutineScope
) : (FilterItem) -> Unit {

    override fun invoke(p1: FilterItem) {
        scope.launch {
            selectFilterCoroutine(
                viewModel = viewModel,
                selectedItem = p1,
                visibleState = visibleState
            )
        }
    }
}

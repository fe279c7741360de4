/*
 * Reads the event state once per run and turns it into a loading flag: an idle discount state sets
 * loading to true, a result copies its groups into the page view model, and anything else sets
 * loading to false.
 */
package app.home2

import events.AccountEvents
import app.pages4.PageViewModel
import com.network.core.dto.pages.WidgetGroup
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class GroupStateObserver(
    private val stateFlow: State<AccountEvents<List<WidgetGroup>>>,
    private val onLoadingChanged: (Boolean) -> Unit,
    private val hubState: PageViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = stateFlow.value
        when (state) {
            is AccountEvents.IdleDiscountState -> onLoadingChanged(true)
            is AccountEvents.ResultEvent -> {
                // Clearing before addAll replaces the list instead of appending to it; null data
                // leaves the list empty.
                hubState.widgetGroups.clear()
                hubState.widgetGroups.addAll(state.data.orEmpty())
                onLoadingChanged(false)
            }
            else -> onLoadingChanged(false)
        }
    }
}

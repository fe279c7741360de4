package app.home2

import ad.AccountEvents
import app.pages4.PageViewModel
import com.network.core.dto.pages.WidgetGroup
import w1.r3_2
import zw.i0_2

class GroupStateObserver(
    private val stateFlow: r3_2<AccountEvents<List<WidgetGroup>>>,
    private val onLoadingChanged: (Boolean) -> Unit,
    private val hubState: PageViewModel
) : suspend (i0_2) -> Unit {
    override suspend fun invoke(scope: i0_2) {
        val state = stateFlow.value
        // Idle means still loading; every other state ends loading.
        when (state) {
            is AccountEvents.IdleDiscountState -> onLoadingChanged(true)
            is AccountEvents.ResultEvent -> {
                // Replaces rather than appends: clearing first keeps old groups from surviving,
                // and null data leaves the list empty.
                hubState.widgetGroups.clear()
                hubState.widgetGroups.addAll(state.data.orEmpty())
                onLoadingChanged(false)
            }
            else -> onLoadingChanged(false)
        }
    }
}

/*
 * Composable renderer for one lazy-list item that shows an OrderTypeItem 100 dp tall, labelled
 * with the component's imageUrl. Clicking it launches a refresh for that index in the shared
 * coroutine scope; itemScope is unused.
 */
package app.pages.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.network.core.dto.pages.Component
import kotlinx.coroutines.CoroutineScope
import pager.PagerViewModel
import ui.actions.OrderTypeItem

class StoreListItemContent(
    private val videos: List<Component>,
    private val selectedIndexState: androidx.compose.runtime.MutableState<Int?>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: PagerViewModel
) {

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val component = videos[index]
        // The item is enabled only when the selected index equals this index; a null selection
        // matches no index, so every item stays disabled.
        OrderTypeItem(
            text = component.value?.imageUrl,
            modifier = Modifier.height(100.dp),
            enabled = selectedIndexState.value == index,
            onClick = LaunchRefreshAction(coroutineScope, viewModel, index)
        )
    }
}

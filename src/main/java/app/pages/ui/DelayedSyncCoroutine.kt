/*
 * Coroutine body that waits 100 ms, copies the view model's current index into the shared index
 * state, calls dragBy on the gesture state, then animates the list to that index.
 */
package app.pages.ui

import androidx.compose.foundation.lazy.LazyListState
import app.drag.GestureState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import pager.PagerViewModel

internal class DelayedSyncCoroutine(
    private val viewModel: PagerViewModel,
    private val pager: GestureState,
    private val sink: LazyListState,
    private val indexState: androidx.compose.runtime.MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        indexState.value = viewModel.currentIndex.value
        pager.dragBy()
        // currentIndex is read again here; the -200 px offset leaves the item starting 200 px past
        // the list's start.
        sink.animateScrollToItem(viewModel.currentIndex.value, -200)
    }
}

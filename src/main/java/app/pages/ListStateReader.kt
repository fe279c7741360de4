/*
 * Reads the first visible item index and serves as the derivedStateOf calculation for item
 * content.
 */
package app.pages

import androidx.compose.foundation.lazy.LazyListState

class ListStateReader(private val listState: LazyListState) : () -> Int {
    override fun invoke() = listState.firstVisibleItemIndex

}

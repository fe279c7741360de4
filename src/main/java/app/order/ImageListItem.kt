/*
 * Builds indexed lazy-list item content that draws the URL at the given index as a thumbnail; the
 * index must be within urls.
 */
package app.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

fun ImageListItem(urls: SnapshotStateList<String>): @Composable LazyItemScope.(Int) -> Unit = { itemIndex ->
    showImage(imageUrl = urls[itemIndex])
}

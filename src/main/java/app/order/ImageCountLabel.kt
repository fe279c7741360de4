/*
 * Builds lazy-list item content that counts the URLs past the first four; for example, 7 URLs show
 * as "+3".
 */
package app.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

fun ImageCountLabel(urls: SnapshotStateList<String>): @Composable LazyItemScope.() -> Unit = {
    // Number of URLs beyond four
    showText(text = "${urls.size - 4}")
}

package app.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import h2.u_2

/**
 * Builds an item lambda showing the thumbnail at urls[itemIndex].
 */
fun ImageListItem(urls: u_2<String>): @Composable LazyItemScope.(Int) -> Unit = { itemIndex ->
    showImage(imageUrl = urls[itemIndex])
}

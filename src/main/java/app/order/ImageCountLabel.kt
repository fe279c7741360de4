package app.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import h2.u_2

/**
 * Example: seven URLs give "3", which the tile shows as "+3".
 */
fun ImageCountLabel(urls: u_2<String>): @Composable LazyItemScope.() -> Unit = {
    // Number of URLs beyond four
    showText(text = "${urls.size - 4}")
}

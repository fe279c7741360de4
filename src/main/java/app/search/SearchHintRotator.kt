/*
 * Cycles through the hints without end, writing a formatted search_for string into hintState every
 * two seconds until the calling coroutine is cancelled at the delay; an empty list returns at
 * once.
 */
package app.search

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import theme.omniful.hachiko.R

suspend fun SearchHintRotator(
    hints: List<String>,
    context: Context,
    hintState: MutableState<String>,
) {
    if (hints.isEmpty()) return
    var index = 0
    while (true) {
        hintState.value =
            context.getString(
                R.string.search_for,
                "\"${hints[index % hints.size]}",
            )
        // The modulo in the lookup above wraps the index, so three hints show in the order 0, 1,
        // 2, 0, 1, and so on.
        index++
        delay(2000)
    }
}

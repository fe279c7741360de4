/*
 * Flattens a GestureState into x offset, y offset and zoom, in that order.
 */
package app.drag

import androidx.compose.runtime.saveable.SaverScope

object GestureStateSaver {
    val LIST_SAVER: SaverScope.(GestureState) -> List<Float> = {
        listOf(it.offsetX, it.offsetY, it.zoom)
    }
}

/*
 * Coroutine block that passes its two offsets and zoom delta, which the detector fills with
 * centroid, pan and zoom, to state.transform.
 */
package app.drag

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class GestureOffsetUpdater(private val state: GestureState, private val startOffset: Offset, private val endOffset: Offset, private val zoomDelta: Float): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.transform(startOffset, endOffset, zoomDelta)
    }
}

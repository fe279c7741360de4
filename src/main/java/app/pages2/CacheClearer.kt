/*
 * Effect result that empties the given snapshot list when its effect is disposed.
 */
package app.pages2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateList

class CacheClearer(private val cache: SnapshotStateList<*>) : DisposableEffectResult {
    override fun dispose() {
        cache.clear()
    }
}

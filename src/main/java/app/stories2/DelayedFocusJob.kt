/*
 * Uses the same guarded dispatch as a click: on the main thread, the adapter's click callback runs
 * only when the shared click lock was clear.
 */
package app.stories2

import android.view.View
import app.widgets.StoryWithSeen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedFocusJob(
    private val adapter: StoriesAdapter,
    private val item: StoryWithSeen,
    private val position: Int,
    private val itemView: View
) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.Main) {
            if (!adapter.clickLock.getAndSet(true)) {
                adapter.onItemClick.invoke(item, position, itemView)
            }
        }
        // Holding the lock for 500 ms drops any repeat activations that arrive in the meantime.
        delay(500L)
        adapter.clickLock.set(false)
    }
}

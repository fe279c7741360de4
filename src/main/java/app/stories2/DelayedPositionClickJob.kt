/*
 * Guards a story tap with the adapter's shared click lock, reading the holder's adapter position
 * when the tap is dispatched rather than at construction.
 */
package app.stories2

import android.view.View
import app.widgets.StoryWithSeen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedPositionClickJob(
    private val adapter: StoriesAdapter,
    private val item: StoryWithSeen,
    private val holder: StoriesAdapter.StoryViewHolder,
    private val itemView: View
) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.Main) {
            if (!adapter.clickLock.getAndSet(true)) {
                adapter.onItemClick.invoke(item, holder.adapterPosition, itemView)
            }
        }
        // The lock is released after 800 ms, longer than in the other delayed jobs.
        delay(800L)
        adapter.clickLock.set(false)

    }
}

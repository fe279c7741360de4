/*
 * Lets keyboard users activate a story: Space or Enter launches a DelayedFocusJob on the adapter's
 * coroutine scope.
 */
package app.stories2

import android.view.KeyEvent
import android.view.View
import app.widgets.StoryWithSeen
import kotlinx.coroutines.launch

class StoryKeyListener(
    private val owner: StoriesAdapter,
    val story: StoryWithSeen,
    val position: Int,
    val itemView: View
) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down acts and is consumed; key-up and all other keys return false so default
        // handling still runs.
        if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER)) {
            val focusJob = DelayedFocusJob(owner, story, position, itemView)
            owner.scope.launch { focusJob.invokeSuspend() }
            return true
        }
        return false
    }
}

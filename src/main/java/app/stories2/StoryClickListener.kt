/*
 * Each click builds a DelayedClickJob for this story, position and view and launches it on the
 * adapter's coroutine scope, so onClick returns at once.
 */
package app.stories2

import android.view.View
import app.widgets.StoryWithSeen
import kotlinx.coroutines.launch

class StoryClickListener(
    private val owner: StoriesAdapter,
    val story: StoryWithSeen,
    val position: Int,
    val itemView: View
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val clickJob = DelayedClickJob(owner, story, position, itemView)
        owner.scope.launch { clickJob.invokeSuspend() }
    }
}

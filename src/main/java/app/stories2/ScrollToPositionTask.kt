/*
 * Jumps the recycler to a position and, when a keyboard is available, posts a focus request 300 ms
 * later so that the target child has had a chance to lay out.
 */
package app.stories2

import android.os.Handler
import android.os.Looper
import app.image.AttrUtils

class ScrollToPositionTask(private val owner: StoriesView, private val position: Int) : Runnable {
    override fun run() {
        owner.recycler.scrollToPosition(position)

        if (AttrUtils.isKeyboardAvailable(owner.context)) {
            Handler(Looper.getMainLooper()).postDelayed(FocusItemTask(owner, position), 300L)
        }
    }
}

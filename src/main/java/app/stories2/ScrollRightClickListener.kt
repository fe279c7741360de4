/*
 * On click, smoothly scrolls the story list right by one full width of the owning view.
 */
package app.stories2

import android.view.View

class ScrollRightClickListener(private val owner: StoriesView) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.recycler.smoothScrollBy(owner.width, 0)
    }
}

/*
 * On click, smoothly scrolls the story list left by one full width of the owning view.
 */
package app.stories2

import android.view.View

class ScrollLeftClickListener(private val owner: StoriesView) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.recycler.smoothScrollBy(-owner.width, 0)
    }
}

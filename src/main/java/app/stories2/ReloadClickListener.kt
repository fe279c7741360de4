/*
 * Reloads the owning view's stories whenever the bound view is clicked.
 */
package app.stories2

import android.view.View

class ReloadClickListener(private val owner: StoriesView) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.loadStories()
    }

}

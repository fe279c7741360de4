/*
 * Moves focus to the recycler child at the given position, and does nothing if that child is not
 * laid out.
 */
package app.stories2

class FocusItemTask(private val owner: StoriesView, private val position: Int) : Runnable {
    override fun run() {
        val layoutManager = owner.recycler.layoutManager
        val findView = layoutManager?.findViewByPosition(position)
        findView?.requestFocus()

    }
}

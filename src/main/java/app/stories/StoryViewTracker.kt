/*
 * Stamps presentation and seen times onto the matching story in every registered stories view.
 */
package app.stories

import app.widget.entity.PresentationEntity
import app.widget.entity.SeenEntity
import app.stories2.StoriesView
import java.util.Date

object StoryViewTracker {
    /**
     * Shared mutable registry; both methods walk all views in it, so each view's adapter is
     * updated independently.
     */
    val storyViews: ArrayList<StoriesView> = ArrayList()

    fun markPresented(presentationEntity: PresentationEntity) {
        for (storyView in storyViews) {
            val storiesAdapter = storyView.storiesAdapter
            // indexOfFirst gives -1 when the story is absent, which the range check then skips;
            // only the first match is stamped.
            val index: Int = storiesAdapter.items.indexOfFirst { it.story.id == presentationEntity.storyId }

            if (index > -1 && index < storiesAdapter.items.size) {
                val storyWithSeen = storiesAdapter.items[index]
                storyWithSeen.presentationDate = Date()
            }
        }
    }

    /**
     * Unlike markPresented, this also refreshes the adapter so the seen state is redrawn.
     */
    fun markSeen(seenEntity: SeenEntity) {
        for (storyView in storyViews) {
            val storiesAdapter = storyView.storiesAdapter
            val index: Int = storiesAdapter.items.indexOfFirst { it.story.id == seenEntity.storyId }

            if (index > -1 && index < storiesAdapter.items.size) {
                val storyWithSeen = storiesAdapter.items[index]
                storyWithSeen.seenAt = Date()
                // Removing and re-inserting at the same index keeps the order, e.g. index 2 stays
                // at 2, before notifyDataSetChanged redraws the list.
                storiesAdapter.items.removeAt(index)
                storiesAdapter.items.add(index, storyWithSeen)
                storiesAdapter.notifyDataSetChanged()
            }
        }
    }
}

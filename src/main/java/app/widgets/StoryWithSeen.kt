package app.widgets

import app.widget.entity.StoryEntity
import java.util.Date

data class StoryWithSeen(
    val story: StoryEntity,
    var seenAt: Date?,
    var presentationDate:Date?
) {
    /**
     * Declared outside the constructor, so title is excluded from equals, hashCode and copy.
     */
    var title:String? = null;

    fun isFlagged(): Boolean {
        return story.live ?: false
    }

    // true only when the seen at date is after the story's update date
    fun isSeenAfterStoryDate(): Boolean {
        // A missing date counts as zero. A null seenAt gives false, and a null updatedAt with
        // seenAt set gives true.
        val seenAtDate = seenAt?.time ?: 0
        val createdAtTime = story.updatedAt?.time ?: 0
        return seenAtDate > createdAtTime
    }
}

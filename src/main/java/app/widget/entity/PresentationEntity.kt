package app.widget.entity

import java.util.Date

/**
 * Row of the `presentation` table: when a story was last shown in the slider. One row per story.
 */
data class PresentationEntity(
    @JvmField val storyId: Long,
    @JvmField val presentationDate: Date? = Date()
)

package app.widget.entity

import java.util.Date

/**
 * Row of the `seen` table: when a story was last seen. One row per story, so seeing it again
 * replaces the time.
 */
data class SeenEntity(
    @JvmField val storyId: Long,
    @JvmField val seenAt: Date? = Date()
)

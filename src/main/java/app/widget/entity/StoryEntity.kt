/*
 * Immutable record of one story attached to a widget through widgetId, holding its tags, links,
 * poster image variants, content, publication state and timestamps.
 */
package app.widget.entity

import java.util.Date

data class StoryEntity(
    @JvmField val id: Long,
    @JvmField val widgetId: Long,
    @JvmField val internalTags: String,
    @JvmField val tags: List<String>,
    @JvmField val handle: String?,
    @JvmField val name: String?,
    @JvmField val url: String?,
    @JvmField val live: Boolean?,
    @JvmField val originalPoster: String?,
    @JvmField val resizedPoster: String?,
    @JvmField val thumbnail: String?,
    @JvmField val posterPortrait: String?,
    @JvmField val posterLandscape: String?,
    @JvmField val posterSquare: String?,
    @JvmField val content: String?,
    @JvmField val deeplink: String?,
    @JvmField val published: Boolean?,
    @JvmField val publishedAt: Date?,
    @JvmField val updatedAt: Date?,
    @JvmField val storyType: Int
)

package app.widget.entity

import app.account.StoryType
import java.util.Date

/**
 * Data class equality covers every property. Tags compare as ordered lists, so reordered tags make
 * two stories unequal.
 */
data class StoryEntity(
    val id: Long,
    val widgetId: Long,
    val internalTags: String,
    val tags: List<String>,
    val handle: String?,
    val name: String?,
    val url: String?,
    val live: Boolean?,
    val originalPoster: String?,
    val resizedPoster: String?,
    val thumbnail: String?,
    val posterPortrait: String?,
    val posterLandscape: String?,
    val posterSquare: String?,
    val content: String?,
    val deeplink: String?,
    val published: Boolean?,
    val publishedAt: Date?,
    val updatedAt: Date?,
    val storyType: StoryType?
)

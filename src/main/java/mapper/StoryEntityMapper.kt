package mapper

import app.widget.entity.StoryEntity
import com.calbedex.android_sdk.network.model.Story

/**
 * Turns a loaded story into its row for the widget [widgetId], filed under the segment key
 * [internalTags].
 */
internal class StoryEntityMapper(
    private val internalTags: String,
    private val widgetId: Long
) {
    fun map(story: Story): StoryEntity = StoryEntity(
        story.id,
        widgetId,
        internalTags,
        story.tags,
        story.handle,
        story.name,
        story.url,
        story.live,
        story.originalPoster,
        story.resizedPoster,
        story.thumbnail,
        story.posterPortrait,
        story.posterLandscape,
        story.posterSquare,
        story.content,
        story.deeplink,
        story.published,
        story.publishedAt,
        story.updatedAt,
        story.storyType
    )
}

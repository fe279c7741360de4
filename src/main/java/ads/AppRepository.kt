/*
 * Loads a cached widget and its stories from the local database and orders the stories for
 * display. buildSegmentKey turns the widget config's include and exclude tag sets into one string,
 * and loadWidget uses that string as the key for both the widget lookup and the story lookup.
 * loadWidget returns null when no widget row matches the user, the key and the app id.
 */
package ads

import app.widgets.WidgetWithStories
import com.calbedex.android_sdk.db.StorifymeDatabase
import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import com.calbedex.android_sdk.network.model.WidgetBaseTemplate
import config.AppConfig
import network2.ClientProvider

class AppRepository(
    val userId: Long?,
    val widgetConfig: CalbedexMeWidgetConfig?,
    val database: StorifymeDatabase
) {
    val apiService: ClientProvider = ClientProvider.lazyClient.value
    suspend fun loadWidget() : WidgetWithStories?{
        val fConfig = buildSegmentKey()
        val config = AppConfig.instance.appId
        // userId must be non-null here, because the !! throws NullPointerException otherwise; the
        // lines after it rely on the resulting smart cast.
        val widget = database.getEventDao().getWidgetWithConfig(userId!!,fConfig,config )
        val stories = database.getStoryDao().getStoriesWithSeen(userId, fConfig)
        // The base template is read even when no widget is found, but it is returned only
        // alongside a widget.
        val storyEntities: WidgetBaseTemplate? = database.getSegmentDao().getWidgetBaseTemplate()
        if(widget != null) {
            // When this flag is false, no story counts as seen, so every story falls into the two
            // unseen buckets.
            val hideSeen = widget.configuration.itemMarkAsSeen

            val flaggedStories = stories.filter { it.isFlagged() }
            val unflaggedStories = stories.filter { !it.isFlagged() }

            val unseenFlagged = flaggedStories.filter { !(it.isSeenAfterStoryDate() && hideSeen) }
            val seenFlagged = flaggedStories.filter { it.isSeenAfterStoryDate() && hideSeen }
            val unseenUnflagged = unflaggedStories.filter { !(it.isSeenAfterStoryDate() && hideSeen) }
            val seenUnflagged = unflaggedStories.filter { it.isSeenAfterStoryDate() && hideSeen }

            // The order is seen unflagged, unseen unflagged, seen flagged, then unseen flagged,
            // and each bucket keeps the database order. For example, with hideSeen true, a seen
            // flagged story A and an unseen unflagged story B give [B, A].
            val compieleList =  seenUnflagged + (unseenUnflagged + (seenFlagged + unseenFlagged))
            return WidgetWithStories(widget, compieleList, storyEntities)
        } else return null
    }

    /**
     * The key is empty when there is no config or both tag sets are empty; otherwise it is the
     * includes query followed directly by the excludes query, with no separator.
     */
    fun buildSegmentKey() : String {
        var includes : String = ""
        if (widgetConfig != null) {
            // A null result from toQueryParam becomes an empty string, so the key never contains
            // the text "null".
            includes = (if (widgetConfig.tags.values.isEmpty()) "" else widgetConfig.tags.toQueryParam()) ?: ""
        }
        var excludes = ""
        if (widgetConfig != null) {
            excludes = (if (widgetConfig.exceptTags.values.isEmpty()) "" else widgetConfig.exceptTags.toQueryParam()) ?: ""
        }

        return "" + includes + excludes


    }
}

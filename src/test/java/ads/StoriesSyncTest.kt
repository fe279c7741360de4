/*
 * Checks story syncing against the app database under Robolectric. A widget and its configuration
 * are stored, three stories are synced, then synced again without the first, and the third is
 * marked seen. The widget is then loaded through AppRepository. The assertions pin that the
 * dropped story is gone, that the seen story comes before the live one, that tags survive storage,
 * and that the configuration is loaded with the widget.
 */
package ads

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.widget.entity.ConfigurationEntity
import app.widget.entity.SeenEntity
import app.widget.entity.StoryEntity
import app.widget.entity.WidgetEntity
import config.AppConfig
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoriesSyncTest {

    @Test
    fun aSyncDropsMissingStoriesAndTheWidgetReadsSeenOnesFirstAndLiveOnesLast() = runBlocking {
        // The database is read from AppConfig.instance, so init has to run first.
        AppConfig.init(ApplicationProvider.getApplicationContext())
        val db = AppConfig.instance.database
        val widget = WidgetEntity(7, AppConfig.instance.appId, null, true, 3, null, null, null, "w", false, false, null, true, true, false, "",
            null, 2, 1, "Title", Date(5), "[]", 2)
        // Positional: item_mark_as_seen (the 19th) is on, so stories seen since their update are read first.
        val configuration = ConfigurationEntity(7, "#fff", 80, 80, 50, null, 12, null, 2, true, 1, null, 0, null, 0, 30, null, 2, true,
            "LIVE", null, null, 10, 2, null, 2, true, "NEW", null, null, 1, 10, 4, 1, null, "Stories", true, 16, null, 2, 5, 10, 5, 1, null,
            3, null, 0, 0, null, null)
        db.getEventDao().insertWidgetWithConfig(widget, configuration, null, emptyList())
        val story = StoryEntity(1, 7, "", listOf("a", "b"), "h1", "one", null, false, null, null, null, null, null, null, null, null, true,
            Date(1), Date(2), 1)
        // copy keeps every other field of story, so the three stories differ only in id, handle
        // and the live flag.
        val live = story.copy(id = 2, handle = "h2", live = true)
        val seen = story.copy(id = 3, handle = "h3")

        db.getStoryDao().syncItems(7, listOf(story, live, seen), "")
        // The second sync leaves out story 1, which is why id 1 is missing from the loaded list.
        db.getStoryDao().syncItems(7, listOf(live, seen), "")
        // Marks story 3 seen, which gives it a non-null seenAt once loaded.
        db.getStoryDao().insertSeen(SeenEntity(3))

        val loaded = AppRepository(7, null, db).loadWidget()!!
        // Story 2 came before story 3 in both syncs, yet it loads last: the seen story 3 is read
        // first and the live story 2 after it.
        assertEquals(listOf(3L, 2L), loaded.stories.map { it.story.id })
        assertEquals(listOf(true, false), loaded.stories.map { it.seenAt != null })
        // The tags list comes back in order from storage.
        assertEquals(listOf("a", "b"), loaded.stories[0].story.tags)
        assertEquals("Stories", loaded.widgetWithConfig!!.configuration.title)
    }
}

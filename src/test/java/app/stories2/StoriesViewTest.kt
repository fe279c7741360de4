package app.stories2

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.home2.WidgetViewFactory
import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.StoryItem
import network2.LocalStoriesServer
import network2.LocalStoriesServer.Companion.awaitMain
import network2.LocalStoriesServer.Companion.widget
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import theme.omniful.hachiko.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoriesViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun init() = LocalStoriesServer.initApp()

    /** The home page's storifyme_widget block: the widget as WidgetViewFactory makes it, shown on screen. */
    private fun show(widgetId: Long): StoriesView =
        WidgetViewFactory(widgetId)(activity).also { activity.setContentView(it) }

    @Test
    fun aWidgetLoadsItsStoriesAndATapOpensTheSliderOnTheTappedOne() = LocalStoriesServer { widget(7) }.use { server ->
        val view = show(7)
        awaitMain { view.storiesAdapter.items.size == 2 }
        assertEquals(listOf("stories/YOUR_APP_ID/widget/7?platform=android"), server.asked)
        assertEquals("Stories", view.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBar)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvErrorMsg)!!.visibility)

        awaitMain { view.recycler.childCount == 2 }
        val item = view.recycler.getChildAt(1) as StoryItem
        val time = SystemClock.uptimeMillis()
        item.circleImageView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        item.circleImageView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        var started: android.content.Intent? = null
        awaitMain { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(SliderActivity::class.java.name, started!!.component!!.className)
        val data = started!!.getBundleExtra("data")!!
        assertEquals(listOf(7L, 702L, true, "STORY"),
            listOf(data.getLong("widgetId"), data.getLong("id"), data.getBoolean("item_mark_as_seen"), data.getString("experience_type")))

        val slider = Robolectric.buildActivity(SliderActivity::class.java, started).setup().get()
        awaitMain { slider.currentPosition.get() == 1 }
        assertEquals(listOf(701L, 702L), slider.sliderAdapter.stories.map { it.story.id })
    }

    @Test
    fun aWidgetForSomeTagsAsksForThemAndOneThatCannotLoadShowsTheStoredOneOrFails() {
        var up = true
        LocalStoriesServer { if (up) widget(8) else null }.use { server ->
            val config = CalbedexMeWidgetConfig().apply { tags = CalbedexMeWidgetConfig.Segment("tags", arrayListOf("sale")) }
            // A host app's own widget: its tags set before it loads.
            val tagged = StoriesView(activity).apply { widgetId = 8; setConfig(config); loadStories() }.also { activity.setContentView(it) }
            awaitMain { tagged.storiesAdapter.items.size == 2 }
            assertEquals("stories/YOUR_APP_ID/widget/8?platform=android&tags=%5B%22sale%22%5D", server.asked.single())

            up = false
            val offline = StoriesView(activity).apply { widgetId = 8; setConfig(config); loadStories() }.also { activity.setContentView(it) }
            awaitMain { offline.storiesAdapter.items.size == 2 }
            val missing = show(9)
            awaitMain { missing.recycler.visibility == View.INVISIBLE }
            assertEquals(listOf(0, View.GONE), listOf(missing.storiesAdapter.items.size, missing.findViewById<View>(R.id.progressBar)!!.visibility))
            assertEquals(View.VISIBLE, missing.findViewById<View>(R.id.tvErrorMsg)!!.visibility)
        }
    }
}

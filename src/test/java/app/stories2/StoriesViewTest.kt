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
import app.di.LocalBackend
import network2.ClientProvider
import network2.LocalStories
import network2.LocalStories.awaitMain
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

    /** The SDK on the stories stand-in, whose widget 1 has the stories "Summer drop" (101, tagged summer) and "Behind the seams" (102). */
    @Before
    fun init() = LocalStories.serve()

    /** The home page's storifyme_widget block: the widget as WidgetViewFactory makes it, shown on screen. */
    private fun show(widgetId: Long): StoriesView =
        WidgetViewFactory(widgetId)(activity).also { activity.setContentView(it) }

    @Test
    fun aWidgetLoadsItsStoriesAndATapOpensTheSliderOnTheTappedOne() {
        val view = show(1)
        awaitMain { view.storiesAdapter.items.size == 2 }
        assertEquals(listOf("stories/YOUR_APP_ID/widget/1?platform=android"), LocalBackend.storiesAsked)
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
        assertEquals(listOf(1L, 102L, true, "STORY"),
            listOf(data.getLong("widgetId"), data.getLong("id"), data.getBoolean("item_mark_as_seen"), data.getString("experience_type")))

        val slider = Robolectric.buildActivity(SliderActivity::class.java, started).setup().get()
        awaitMain { slider.currentPosition.get() == 1 }
        assertEquals(listOf(101L, 102L), slider.sliderAdapter.stories.map { it.story.id })
    }

    @Test
    fun aWidgetForSomeTagsAsksForThemAndOneThatCannotLoadShowsTheStoredOneOrFails() {
        val config = CalbedexMeWidgetConfig().apply { tags = CalbedexMeWidgetConfig.Segment("tags", arrayListOf("summer")) }
        // A host app's own widget: its tags set before it loads.
        val tagged = StoriesView(activity).apply { widgetId = 1; setConfig(config); loadStories() }.also { activity.setContentView(it) }
        awaitMain { tagged.storiesAdapter.items.size == 1 }
        assertEquals("stories/YOUR_APP_ID/widget/1?platform=android&tags=%5B%22summer%22%5D", LocalBackend.storiesAsked.single())

        // The server is out of reach.
        ClientProvider.lazyClient.value.client.baseUrl = "https://127.0.0.1:1/"
        val offline = StoriesView(activity).apply { widgetId = 1; setConfig(config); loadStories() }.also { activity.setContentView(it) }
        awaitMain { offline.storiesAdapter.items.size == 1 }
        val missing = show(9)
        awaitMain { missing.recycler.visibility == View.INVISIBLE }
        assertEquals(listOf(0, View.GONE), listOf(missing.storiesAdapter.items.size, missing.findViewById<View>(R.id.progressBar)!!.visibility))
        assertEquals(View.VISIBLE, missing.findViewById<View>(R.id.tvErrorMsg)!!.visibility)
    }
}

/*
 * Tests the stories widget view with Robolectric. Each test builds a StoriesView on a plain
 * activity, either through WidgetViewFactory or directly, and waits with awaitMain until its
 * adapter or recycler reaches the expected state. It then checks three things: the request paths
 * that LocalBackend.storiesAsked recorded, which views are shown, and, for a tap, the intent the
 * activity started. The tests read the adapter, recycler and bubble members directly, and they
 * rely on the recycler's children keeping the widget's story order.
 */
package app.stories2

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    /**
     * Built with setup(), so the activity is resumed. Each show call replaces its content view,
     * and its shadow records every activity it starts.
     */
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
        // awaitMain keeps polling on the main looper until this is true. Two adapter items mean
        // the widget's answer has been read.
        awaitMain { view.storiesAdapter.items.size == 2 }
        // Comparing the whole list shows that exactly one request was made. It has no tags
        // parameter because no config was set.
        assertEquals(listOf("stories/YOUR_APP_ID/widget/1?platform=android"), LocalBackend.storiesAsked)
        assertEquals("Stories", view.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // After a successful load, both the progress bar and the error message are hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBar)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvErrorMsg)!!.visibility)

        // Items in the adapter do not yet mean laid-out children, so the recycler is awaited on
        // its own.
        awaitMain { view.recycler.childCount == 2 }
        // Child 1 is the second story, 102.
        val item = view.recycler.getChildAt(1) as StoryItem
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart and sharing one downTime, make a tap on
        // the bubble.
        item.circleImageView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        item.circleImageView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        var started: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in started as
        // soon as it appears.
        awaitMain { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(SliderActivity::class.java.name, started!!.component!!.className)
        val data = started!!.getBundleExtra("data")!!
        // The "data" bundle holds widget 1, the tapped story 102, mark-as-seen set to true and the
        // STORY experience type.
        assertEquals(listOf(1L, 102L, true, "STORY"),
            listOf(data.getLong("widgetId"), data.getLong("id"), data.getBoolean("item_mark_as_seen"), data.getString("experience_type")))

        // The slider is built from the captured intent, the same way the system would launch it.
        val slider = Robolectric.buildActivity(SliderActivity::class.java, started).setup().get()
        // Position 1 is the tapped story's index, since the slider keeps both stories in widget
        // order.
        awaitMain { slider.currentPosition.get() == 1 }
        assertEquals(listOf(101L, 102L), slider.sliderAdapter.stories.map { it.story.id })
    }

    @Test
    fun aBubbleDrawsItsRingAndItsPictureCentredInIt() {
        val view = show(1)
        awaitMain { view.recycler.childCount == 2 }
        val bubble = (view.recycler.getChildAt(0) as StoryItem).circleImageView
        // The bubble takes the size its item gives it, the ring inside it.
        assertEquals(listOf(bubble.layoutParams.width, bubble.layoutParams.height), listOf(bubble.width, bubble.height))
        // A 40 by 20 bitmap is not square, so centring is checked on each axis separately.
        bubble.setImageBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888))
        // This makes the radius larger than the one set at layout; for example, 20 becomes 50.
        bubble.radius = bubble.radius * 2 + 10f
        val drawn = mutableListOf<Pair<RectF, Paint>>()
        val corners = mutableListOf<Float>()
        // onDraw gets a Canvas that records the rectangle, paint and x corner radius of every
        // drawRoundRect call, in the order they are made.
        bubble.onDraw(object : Canvas() {
            override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) {
                drawn += RectF(left, top, right, bottom) to paint
                corners += rx
            }
        })
        // A radius set after layout rounds the ring too.
        assertTrue(corners[1] >= corners[0])
        // The centre in the bubble's own coordinates, against which both rectangles are compared.
        val centre = listOf(bubble.width / 2f, bubble.height / 2f)
        // drawn[0] is the picture, whose paint carries the bitmap shader, and drawn[1] is the
        // ring.
        assertEquals(2, drawn.size)
        drawn.forEach { (rect, _) -> assertEquals(centre, listOf(rect.centerX(), rect.centerY())) }
        // The picture's middle is drawn at the bubble's middle, inside the ring.
        val middle = floatArrayOf(20f, 10f).also { point -> Matrix().also(drawn[0].second.shader::getLocalMatrix).mapPoints(point) }
        // (20, 10) is the middle of the 40 by 20 bitmap. The shader's local matrix is copied into
        // a new Matrix, which maps that point into view coordinates. The result is compared to the
        // centre within 1 pixel.
        assertEquals(centre[0], middle[0], 1f)
        assertEquals(centre[1], middle[1], 1f)
        // The picture's rectangle must be at least one border width narrower than the ring's.
        assertTrue(drawn[0].first.width() <= drawn[1].first.width() - bubble.borderWidth)
        // The inherited clearColorFilter hands on null.
        bubble.clearColorFilter()
        assertNull(bubble.colorFilter)
    }

    @Test
    fun aWidgetForSomeTagsAsksForThemAndOneThatCannotLoadShowsTheStoredOneOrFails() {
        // The tags segment holds just "summer".
        val config = CalbedexMeWidgetConfig().apply { tags = CalbedexMeWidgetConfig.Segment("tags", arrayListOf("summer")) }
        // A host app's own widget: its tags set before it loads.
        val tagged = StoriesView(activity).apply { widgetId = 1; setConfig(config); loadStories() }.also { activity.setContentView(it) }
        // Only story 101 is tagged summer, so one item is expected.
        awaitMain { tagged.storiesAdapter.items.size == 1 }
        // The tags go out as a URL-encoded JSON array. single() also fails if a second request was
        // recorded.
        assertEquals("stories/YOUR_APP_ID/widget/1?platform=android&tags=%5B%22summer%22%5D", LocalBackend.storiesAsked.single())

        // The server is out of reach.
        ClientProvider.lazyClient.value.client.baseUrl = "https://127.0.0.1:1/"
        // With the same widget and tags, the one item comes from what the first load stored, not
        // from the network.
        val offline = StoriesView(activity).apply { widgetId = 1; setConfig(config); loadStories() }.also { activity.setContentView(it) }
        awaitMain { offline.storiesAdapter.items.size == 1 }
        // Widget 9 was never loaded, so with the server out of reach there is nothing stored to
        // show.
        val missing = show(9)
        // A failed load shows up as a hidden recycler, an empty adapter, no progress bar and a
        // visible error message.
        awaitMain { missing.recycler.visibility == View.INVISIBLE }
        assertEquals(listOf(0, View.GONE), listOf(missing.storiesAdapter.items.size, missing.findViewById<View>(R.id.progressBar)!!.visibility))
        assertEquals(View.VISIBLE, missing.findViewById<View>(R.id.tvErrorMsg)!!.visibility)
    }
}

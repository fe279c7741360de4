/*
 * Tests SliderActivity, the pager of stories opened from a widget, on the stories served by
 * LocalStories. open shows a widget in a host activity, taps one story through the adapter, builds
 * the slider from the intent the host started, and waits until a story page fragment exists. Each
 * test then sends the JSON messages a story page would send through jsHandler.executeAction, or
 * key and touch events. It checks the pager, the seen state stored in the database, shared
 * preferences, started intents, or the ads placed between the stories. shown keeps the widget view
 * from the latest open, so tests can see it update.
 */
package com.calbedex.android_sdk.ui.slider

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.gesture.GestureOverlayView
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager2.widget.ViewPager2
import app.home2.WidgetViewFactory
import android.webkit.WebView
import app.stories2.StoriesView
import com.calbedex.android_sdk.ui.view.WebViewActivity
import display.BrowserMode
import com.calbedex.android_sdk.db.relation.CalbedexMeAd
import config.AppConfig
import config.SoundState
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import app.di.LocalBackend
import network2.LocalStories
import network2.LocalStories.awaitMain
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stories.StoriesStore
import stories.StoryFragment
import theme.omniful.hachiko.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SliderActivityTest {

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set only by open, so it can be read only after open has run.
     */
    private lateinit var shown: StoriesView

    /**
     * The SDK on the stories stand-in (stubs/servers/stories.json): widget 1 has stories 101 and 102, 2 is of shorts, 3 does not
     * mark seen stories, 4 has five stories with ad slots of its ad provider, 5 three with slots for the app's own ads.
     */
    @Before
    fun init() = LocalStories.serve()

    /** Shows widget [id] as the home page does and taps its story at [index]: the slider that opens, its pages made. */
    private fun open(id: Long, index: Int = 0, setUp: StoriesView.() -> Unit = {}, loaded: () -> Boolean = { true }): SliderActivity {
        // setUp runs on the view before it is attached to the host.
        shown = WidgetViewFactory(id)(host).also { it.setUp(); host.setContentView(it) }
        // loaded lets a test wait for more than the stories, such as the ads answer.
        awaitMain { shown.storiesAdapter.items.isNotEmpty() && loaded() }
        // The click goes straight to the adapter, with no touch events.
        shown.storiesAdapter.onItemClick(shown.storiesAdapter.items[index], index, shown)
        // The slider is built from the intent the click started, as the system would launch it.
        val slider = Robolectric.buildActivity(SliderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Waiting for a page fragment means the pager has made at least one page.
        awaitMain { slider.supportFragmentManager.fragments.any { it is StoryFragment } }
        return slider
    }

    /**
     * single fails if no fragment, or more than one, shows this story.
     */
    private fun page(slider: SliderActivity, storyId: Long) = slider.supportFragmentManager.fragments
        .filterIsInstance<StoryFragment>().single { it.story?.story?.id == storyId }

    @Test
    fun theStoryScriptAndTheKeysMoveThroughTheStoriesAHoldEndsWithTheTouchAndTheLastOneCloses() {
        val slider = open(1)
        // A message from the story script moves from 0 to 1.
        slider.jsHandler.executeAction("""{"action":"OPEN_NEXT_STORY"}""")
        awaitMain { slider.viewPager2.currentItem == 1 }
        // DPAD_LEFT, pressed and released, moves back to the previous story.
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
        awaitMain { slider.viewPager2.currentItem == 0 }
        // With value true, the pager stops taking swipes.
        slider.jsHandler.executeAction("""{"action":"PREVENT_SWIPE_ACTION","data":{"value":true}}""")
        awaitMain { !slider.viewPager2.isUserInputEnabled }
        val overlay = slider.findViewById<GestureOverlayView>(R.id.touchOverlay)!!
        val time = SystemClock.uptimeMillis()
        // A 900 ms hold on the touch overlay. Its ACTION_UP gives swiping back.
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(true, slider.viewPager2.isUserInputEnabled)
        // The pager moves to the last story, then the close message is sent.
        slider.jsHandler.executeAction("""{"action":"OPEN_NEXT_STORY"}""")
        slider.jsHandler.executeAction("""{"action":"STORY_CLOSED"}""")
        awaitMain { slider.isFinishing }
        // Closing does not move the pager, so it stays on the last story.
        assertEquals(1, slider.viewPager2.currentItem)
    }

    @Test
    fun shortsPageDownwardsAndMoveOnWhenOneEndsAndASliderOpenedWithoutStoriesCloses() {
        val slider = open(2)
        // A shorts widget pages vertically.
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, slider.viewPager2.orientation)
        slider.jsHandler.executeAction("""{"action":"STORY_LOADED"}""")
        slider.jsHandler.executeAction("""{"action":"OPEN_NEXT_STORY"}""")
        awaitMain { slider.viewPager2.currentItem == 1 }

        // Clearing the shared story list leaves a new slider nothing to show.
        StoriesStore.stories = ArrayList()
        // The slider reads its widget's ad settings from the database before it looks at the stories.
        val empty = Robolectric.buildActivity(SliderActivity::class.java, slider.intent).setup().get()
        // The new slider is built from the same intent and finishes on its own.
        awaitMain { empty.isFinishing }
    }

    @Test
    fun aSeenStoryIsStoredAndRingedInTheWidgetAndAStartedOneIsStoredAsPresented() {
        val slider = open(1)
        // Story 102 is marked seen.
        slider.jsHandler.executeAction("""{"action":"STORY_SEEN","story":102}""")
        // Here story_id is sent as a string.
        slider.jsHandler.executeAction("""{"action":"STORY_ANALYTICS_EVENT","data":{"action":"story_started","story_id":"101"}}""")
        // The open widget rings story 102 without being reloaded.
        awaitMain { shown.storiesAdapter.items.map { it.seenAt != null } == listOf(false, true) }
        val stored = runBlocking { AppConfig.instance.database.getStoryDao().getStoriesWithSeen(1, "") }.associateBy { it.story.id }
        assertEquals(listOf(false, true), listOf(stored[101]!!.seenAt != null, stored[102]!!.seenAt != null))
        // The started story gets a presentation date in the database.
        assertEquals(true, stored[101]!!.presentationDate != null)
    }

    @Test
    fun aSeenStoryIsNotStoredWhenTheWidgetDoesNotMarkSeenStories() {
        val slider = open(3)
        slider.jsHandler.executeAction("""{"action":"STORY_SEEN","story":301}""")
        // Here story_id is sent as a number, and it still sets the presentation date.
        slider.jsHandler.executeAction("""{"action":"STORY_ANALYTICS_EVENT","data":{"action":"story_started","story_id":301}}""")
        // Waiting for the presentation date shows the messages were handled, so a missing seen
        // date is not just work still pending.
        awaitMain { shown.storiesAdapter.items[0].presentationDate != null }
        val stored = runBlocking { AppConfig.instance.database.getStoryDao().getStoriesWithSeen(3, "") }
        // Neither stored story gets a seen date.
        assertEquals(listOf(null, null), stored.map { it.seenAt })
        assertEquals(null, shown.storiesAdapter.items[0].seenAt)
    }

    @Test
    fun theStoryMutesAndUnmutesItsWidgetAndAVolumeKeyUnmutesIt() {
        val slider = open(1)
        // The muted flag is stored per widget, under a key ending in the widget id 1.
        val muted = { AppConfig.instance.sharedPrefs.getBoolean("calbedex_me_audio_muted_widgetId__1", false) }
        slider.jsHandler.executeAction("""{"action":"STORY_MUTED"}""")
        awaitMain { slider.sliderAdapter.audioState.state == SoundState.MUTED }
        assertEquals(true, muted())
        // Volume up unmutes the story and clears the stored flag.
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(listOf(SoundState.UNMUTED, false), listOf(slider.sliderAdapter.audioState.state, muted()))
        // Mute then unmute must leave the story unmuted and the flag cleared.
        slider.jsHandler.executeAction("""{"action":"STORY_MUTED"}""")
        slider.jsHandler.executeAction("""{"action":"STORY_UNMUTED"}""")
        awaitMain { slider.sliderAdapter.audioState.state == SoundState.UNMUTED && !muted() }
    }

    @Test
    fun aStoryMessageMissingItsValuesIsLeftWithoutACrash() {
        val crashes = CopyOnWriteArrayList<Throwable>()
        // Every thread's uncaught exceptions are collected in crashes. The previous handler is put
        // back in finally, so later tests keep it.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val slider = open(1)
            // PREVENT_SWIPE_ACTION is sent without its value, and SHARE_STORY below without its
            // url.
            slider.jsHandler.executeAction("""{"action":"PREVENT_SWIPE_ACTION","data":{}}""")
            slider.jsHandler.executeAction("""{"action":"STORY_ACTION","data":{"type":"SHARE_STORY","data":{"id":102}}}""")
            // Idling runs any work the messages posted, so a crash from it would be collected.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun aSharedStoryOpensTheShareChooserWithItsLink() {
        val slider = open(1)
        // This time the share message carries a url.
        slider.jsHandler.executeAction(
            """{"action":"STORY_ACTION","data":{"type":"SHARE_STORY","data":{"url":"https://share.example/s102","id":102}}}""")
        var chooser: Intent? = null
        awaitMain { shadowOf(slider).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser holds the SEND intent as its EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "https://share.example/s102"),
            listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun theStoryKeepsValuesUnderTheSdkPrefixAndReadsThemBackIntoItsPage() {
        val slider = open(1)
        // The shadow of story 101's WebView records the JavaScript it is given.
        val page = shadowOf(page(slider, 101).webView)
        // The value contains an apostrophe, to check how it is escaped.
        slider.jsHandler.executeAction("""{"action":"STORAGE_SET","data":{"key":"quiz","value":"it's b"}}""")
        slider.jsHandler.executeAction("""{"action":"STORAGE_GET","data":{"key":"quiz","storyId":101}}""")
        // The apostrophe reaches the page escaped as \' inside the quoted JavaScript string.
        awaitMain { page.lastEvaluatedJavascript == "window.storifyme.helpers.passStorageValue('quiz', 'it\\'s b')" }
        // The value is stored under calbedex_me_quiz, and nothing is stored under the bare key.
        assertEquals(listOf("it's b", null),
            listOf(AppConfig.instance.sharedPrefs.getString("calbedex_me_quiz", null), AppConfig.instance.sharedPrefs.getString("quiz", null)))
        slider.jsHandler.executeAction("""{"action":"STORAGE_CLEAR","data":{"key":"quiz"}}""")
        slider.jsHandler.executeAction("""{"action":"STORAGE_GET","data":{"key":"quiz","storyId":101}}""")
        // After a clear, the page receives the text 'null'.
        awaitMain { page.lastEvaluatedJavascript == "window.storifyme.helpers.passStorageValue('quiz', 'null')" }
        // Clearing removes the key from the preferences.
        assertEquals(false, AppConfig.instance.sharedPrefs.contains("calbedex_me_quiz"))
    }

    @Test
    fun adsFetchedForTheWidgetGoEveryIntervalFromTheStartUpToTheMaximum() {
        // Story index 2 of widget 4 is tapped once the widget also has its ads answer.
        val slider = open(4, index = 2) { shown.adsResponse != null }
        // The ads are fetched once, after the stories, from the widget's ad provider.
        assertEquals(listOf("stories/YOUR_APP_ID/widget/4?platform=android", "monetize/v1/YOUR_APP_ID/items?expand=html&provider=ADMANAGER"),
            LocalBackend.storiesAsked)
        // Ads 91 and 92 follow the first two stories, and none come after. Story 403, index 2 in
        // the widget, is at slider position 4 because two ads come before it.
        assertEquals(listOf(401L, 91L, 402L, 92L, 403L, 404L, 405L), slider.sliderAdapter.stories.map { it.story.id })
        assertEquals(4, slider.currentPosition.get())
    }

    @Test
    fun theAppsOwnAdsAreNotFetchedAndStopAtTheEndOfTheStories() {
        val ad = CalbedexMeAd(81, "Shop", 1, null, "https://cdn.example/a.png", null, "https://shop.example/sale", "Shop now", false, 5.0)
        // The app's own ads, 81 and 82, are set on the widget before it loads.
        val slider = open(5, setUp = { setCustomAds(arrayOf(ad, ad.copy(id = 82))) })
        // With the app's own ads, no ads request is made.
        assertEquals(listOf("stories/YOUR_APP_ID/widget/5?platform=android"), LocalBackend.storiesAsked)
        // Ad 81 follows the second story. 82 is not placed, because 503 is the last story and no
        // ad is put after it.
        assertEquals(listOf(501L, 502L, 81L, 503L), slider.sliderAdapter.stories.map { it.story.id })
        // The ad's click link is carried in the content JSON of its story.
        assertEquals("https://shop.example/sale", JSONObject(slider.sliderAdapter.stories[2].story.content!!).getString("clickURL"))
    }

    @Test
    fun aWebLinkInAStoryOpensInTheInAppBrowserWhenTheWidgetAsksForIt() {
        // In-app browser mode is set on the widget before it loads.
        val slider = open(1, setUp = { setURLPresentationBehaviour(BrowserMode.IN_APP_BROWSER) })
        val webView = page(slider, 101).webView
        // The page's client takes the link, returning true.
        assertEquals(true, shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://shop.example/p/1"))
        // The started intent opens WebViewActivity, which loads the link itself.
        val browser = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(slider).nextStartedActivity).setup().get()
        assertEquals("https://shop.example/p/1", shadowOf(browser.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

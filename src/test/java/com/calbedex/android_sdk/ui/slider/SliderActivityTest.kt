package com.calbedex.android_sdk.ui.slider

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.gesture.GestureOverlayView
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
import kotlinx.coroutines.runBlocking
import network2.LocalStoriesServer
import network2.LocalStoriesServer.Companion.awaitMain
import network2.LocalStoriesServer.Companion.widget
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
    private lateinit var shown: StoriesView

    @Before
    fun init() = LocalStoriesServer.initApp()

    /** Shows widget [id] as the home page does and taps its story at [index]: the slider that opens, its pages made. */
    private fun open(id: Long, index: Int = 0, setUp: StoriesView.() -> Unit = {}, loaded: () -> Boolean = { true }): SliderActivity {
        shown = WidgetViewFactory(id)(host).also { it.setUp(); host.setContentView(it) }
        awaitMain { shown.storiesAdapter.items.isNotEmpty() && loaded() }
        shown.storiesAdapter.onItemClick(shown.storiesAdapter.items[index], index, shown)
        val slider = Robolectric.buildActivity(SliderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        awaitMain { slider.supportFragmentManager.fragments.any { it is StoryFragment } }
        return slider
    }

    private fun page(slider: SliderActivity, storyId: Long) = slider.supportFragmentManager.fragments
        .filterIsInstance<StoryFragment>().single { it.story?.story?.id == storyId }

    @Test
    fun theStoryScriptAndTheKeysMoveThroughTheStoriesAHoldEndsWithTheTouchAndTheLastOneCloses() = LocalStoriesServer { widget(11) }.use {
        val slider = open(11)
        slider.jsHandler.executeAction("""{"action":"OPEN_NEXT_STORY"}""")
        awaitMain { slider.viewPager2.currentItem == 1 }
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
        awaitMain { slider.viewPager2.currentItem == 0 }
        slider.jsHandler.executeAction("""{"action":"PREVENT_SWIPE_ACTION","data":{"value":true}}""")
        awaitMain { !slider.viewPager2.isUserInputEnabled }
        val overlay = slider.findViewById<GestureOverlayView>(R.id.touchOverlay)!!
        val time = SystemClock.uptimeMillis()
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(true, slider.viewPager2.isUserInputEnabled)
        slider.jsHandler.executeAction("""{"action":"OPEN_NEXT_STORY"}""")
        slider.jsHandler.executeAction("""{"action":"STORY_CLOSED"}""")
        awaitMain { slider.isFinishing }
        assertEquals(1, slider.viewPager2.currentItem)
    }

    @Test
    fun shortsPageDownwardsAndMoveOnWhenOneEndsAndASliderOpenedWithoutStoriesCloses() = LocalStoriesServer { widget(20, experience = "SHORTS") }.use {
        val slider = open(20)
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, slider.viewPager2.orientation)
        slider.jsHandler.executeAction("""{"action":"STORY_LOADED"}""")
        slider.jsHandler.executeAction("""{"action":"OPEN_NEXT_STORY"}""")
        awaitMain { slider.viewPager2.currentItem == 1 }

        StoriesStore.stories = ArrayList()
        assertEquals(true, Robolectric.buildActivity(SliderActivity::class.java, slider.intent).setup().get().isFinishing)
    }

    @Test
    fun aSeenStoryIsStoredAndRingedInTheWidgetAndAStartedOneIsStoredAsPresented() = LocalStoriesServer { widget(12) }.use {
        val slider = open(12)
        slider.jsHandler.executeAction("""{"action":"STORY_SEEN","story":1202}""")
        slider.jsHandler.executeAction("""{"action":"STORY_ANALYTICS_EVENT","data":{"action":"story_started","story_id":"1201"}}""")
        awaitMain { shown.storiesAdapter.items.map { it.seenAt != null } == listOf(false, true) }
        val stored = runBlocking { AppConfig.instance.database.getStoryDao().getStoriesWithSeen(12, "") }.associateBy { it.story.id }
        assertEquals(listOf(false, true), listOf(stored[1201]!!.seenAt != null, stored[1202]!!.seenAt != null))
        assertEquals(true, stored[1201]!!.presentationDate != null)
    }

    @Test
    fun aSeenStoryIsNotStoredWhenTheWidgetDoesNotMarkSeenStories() = LocalStoriesServer { widget(13, configuration = "{}") }.use {
        val slider = open(13)
        slider.jsHandler.executeAction("""{"action":"STORY_SEEN","story":1301}""")
        slider.jsHandler.executeAction("""{"action":"STORY_ANALYTICS_EVENT","data":{"action":"story_started","story_id":1301}}""")
        awaitMain { shown.storiesAdapter.items[0].presentationDate != null }
        val stored = runBlocking { AppConfig.instance.database.getStoryDao().getStoriesWithSeen(13, "") }
        assertEquals(listOf(null, null), stored.map { it.seenAt })
        assertEquals(null, shown.storiesAdapter.items[0].seenAt)
    }

    @Test
    fun theStoryMutesAndUnmutesItsWidgetAndAVolumeKeyUnmutesIt() = LocalStoriesServer { widget(14) }.use {
        val slider = open(14)
        val muted = { AppConfig.instance.sharedPrefs.getBoolean("calbedex_me_audio_muted_widgetId__14", false) }
        slider.jsHandler.executeAction("""{"action":"STORY_MUTED"}""")
        awaitMain { slider.sliderAdapter.audioState.state == SoundState.MUTED }
        assertEquals(true, muted())
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        slider.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(listOf(SoundState.UNMUTED, false), listOf(slider.sliderAdapter.audioState.state, muted()))
        slider.jsHandler.executeAction("""{"action":"STORY_MUTED"}""")
        slider.jsHandler.executeAction("""{"action":"STORY_UNMUTED"}""")
        awaitMain { slider.sliderAdapter.audioState.state == SoundState.UNMUTED && !muted() }
    }

    @Test
    fun aSharedStoryOpensTheShareChooserWithItsLink() = LocalStoriesServer { widget(15) }.use {
        val slider = open(15)
        slider.jsHandler.executeAction(
            """{"action":"STORY_ACTION","data":{"type":"SHARE_STORY","data":{"url":"https://share.example/s1502","id":1502}}}""")
        var chooser: Intent? = null
        awaitMain { shadowOf(slider).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "https://share.example/s1502"),
            listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun theStoryKeepsValuesUnderTheSdkPrefixAndReadsThemBackIntoItsPage() = LocalStoriesServer { widget(16) }.use {
        val slider = open(16)
        val page = shadowOf(page(slider, 1601).webView)
        slider.jsHandler.executeAction("""{"action":"STORAGE_SET","data":{"key":"quiz","value":"it's b"}}""")
        slider.jsHandler.executeAction("""{"action":"STORAGE_GET","data":{"key":"quiz","storyId":1601}}""")
        awaitMain { page.lastEvaluatedJavascript == "window.storifyme.helpers.passStorageValue('quiz', 'it\\'s b')" }
        assertEquals(listOf("it's b", null),
            listOf(AppConfig.instance.sharedPrefs.getString("calbedex_me_quiz", null), AppConfig.instance.sharedPrefs.getString("quiz", null)))
        slider.jsHandler.executeAction("""{"action":"STORAGE_CLEAR","data":{"key":"quiz"}}""")
        slider.jsHandler.executeAction("""{"action":"STORAGE_GET","data":{"key":"quiz","storyId":1601}}""")
        awaitMain { page.lastEvaluatedJavascript == "window.storifyme.helpers.passStorageValue('quiz', 'null')" }
        assertEquals(false, AppConfig.instance.sharedPrefs.contains("calbedex_me_quiz"))
    }

    @Test
    fun adsFetchedForTheWidgetGoEveryIntervalFromTheStartUpToTheMaximum() = LocalStoriesServer { path ->
        if (path.startsWith("monetize/")) """{"ads":[{"id":91,"handle":"ad91"},{"id":92,"handle":"ad92"},{"id":93,"handle":"ad93"}]}"""
        else widget(17, stories = 5, ads = """{"enabled":true,"provider":"ADMANAGER","startAdsAt":1,"frequency":2,"maxCount":2}""")
    }.use { server ->
        val slider = open(17, index = 2) { shown.adsResponse != null }
        assertEquals(listOf("stories/YOUR_APP_ID/widget/17?platform=android", "monetize/v1/YOUR_APP_ID/items?expand=html&provider=ADMANAGER"),
            server.asked)
        assertEquals(listOf(1701L, 91L, 1702L, 92L, 1703L, 1704L, 1705L), slider.sliderAdapter.stories.map { it.story.id })
        assertEquals(4, slider.currentPosition.get())
    }

    @Test
    fun theAppsOwnAdsAreNotFetchedAndStopAtTheEndOfTheStories() = LocalStoriesServer {
        widget(18, stories = 3, ads = """{"enabled":true,"provider":"CUSTOM","startAdsAt":2,"frequency":3,"maxCount":5}""")
    }.use { server ->
        val ad = CalbedexMeAd(81, "Shop", 1, null, "https://cdn.example/a.png", null, "https://shop.example/sale", "Shop now", false, 5.0)
        val slider = open(18, setUp = { setCustomAds(arrayOf(ad, ad.copy(id = 82))) })
        assertEquals(listOf("stories/YOUR_APP_ID/widget/18?platform=android"), server.asked)
        assertEquals(listOf(1801L, 1802L, 81L, 1803L), slider.sliderAdapter.stories.map { it.story.id })
        assertEquals("https://shop.example/sale", JSONObject(slider.sliderAdapter.stories[2].story.content!!).getString("clickURL"))
    }

    @Test
    fun aWebLinkInAStoryOpensInTheInAppBrowserWhenTheWidgetAsksForIt() = LocalStoriesServer { widget(19) }.use {
        val slider = open(19, setUp = { setURLPresentationBehaviour(BrowserMode.IN_APP_BROWSER) })
        val webView = page(slider, 1901).webView
        assertEquals(true, shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://shop.example/p/1"))
        val browser = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(slider).nextStartedActivity).setup().get()
        assertEquals("https://shop.example/p/1", shadowOf(browser.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

/*
 * Tests PreviewStoryByHandleLauncher. launch must start HandlerActivity with the no-history and
 * exclude-from-recents flags, and that activity must load the story's page in its WebView with the
 * config's query parameters added. The first preview asks for the tutorial. A STORY_SLIDE_OPEN
 * message sent through the page's "Android" bridge records the slide, so the next preview of the
 * same handle resumes at page 3. A preview of another handle gets neither the tutorial nor a page.
 */
package com.calbedex.android_sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import com.calbedex.android_sdk.ui.slider.HandlerActivity
import network2.LocalStories
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stories.StoryBridge
import theme.omniful.hachiko.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreviewStoryByHandleLauncherTest {

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun init() = LocalStories.initApp()

    /** The host app previews [handle]: the story screen that opens and its page. */
    private fun preview(handle: String): WebView {
        // The utm_source parameter is added at the end of each loaded URL.
        val config = CalbedexMeWidgetConfig().apply { queryParams["utm_source"] = "app" }
        PreviewStoryByHandleLauncher.INSTANCE.launch(host, handle, config)
        // Reading the intent removes it, so each preview sees only its own launch.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(HandlerActivity::class.java.name, intent.component!!.className)
        // The flags are compared exactly, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, intent.flags)
        // The built activity's WebView holds the loaded URL.
        return Robolectric.buildActivity(HandlerActivity::class.java, intent).setup().get().findViewById(R.id.webView)!!
    }

    @Test
    fun aPreviewedStoryShowsTheTutorialOnceAndResumesAtTheSlideItWasLeftOn() {
        val first = preview("summer-sale")
        assertEquals("https://stories.calbedex.example/stories/YOUR_APP_ID/summer-sale?platform=android&show_tutorial=true&utm_source=app",
            shadowOf(first).lastLoadedUrl)
        (shadowOf(first).getJavascriptInterface("Android") as StoryBridge)
            .executeAction("""{"action":"STORY_SLIDE_OPEN","data":{"current":3}}""")
        // Idling runs the work the message posted before the next preview reads the saved slide.
        shadowOf(Looper.getMainLooper()).idle()

        // The second preview carries page=3 and no show_tutorial.
        assertEquals("https://stories.calbedex.example/stories/YOUR_APP_ID/summer-sale?platform=android&page=3&utm_source=app",
            shadowOf(preview("summer-sale")).lastLoadedUrl)
        // A handle never opened gets no page, and no tutorial either, because the tutorial was
        // already shown once.
        assertEquals("https://stories.calbedex.example/stories/YOUR_APP_ID/winter?platform=android&utm_source=app",
            shadowOf(preview("winter")).lastLoadedUrl)
    }
}

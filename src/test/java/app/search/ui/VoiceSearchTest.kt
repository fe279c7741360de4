package app.search.ui

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Voice search from the home bar, in a process of its own as the app starts once in one. */
@RunWith(RobolectricTestRunner::class)
class VoiceSearchTest {

    private fun start() = RunningApp(LocalBackend().answer("products", """{"data":{"products":{"nodes":[]}}}"""))

    /** The search part of each page of results asked for. */
    private fun RunningApp.searches() = backend.documents.filter { "search(" in it && "nodes{" in it }.map { it.substringAfter("search(").substringBefore("){") }

    @Test
    fun aSpokenQueryIsSearched() = start().use { app ->
        app.clickDescribed("microphone")
        val asked = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        shadowOf(app.activity).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("shirt", "short")))
        app.backend.until { app.idle(50); app.searches().isNotEmpty() }
        assertEquals("search_screen" to "shirt", app.route to app.texts().first())
        assertEquals(listOf("""query:"shirt",first:10,productFilters:[]"""), app.searches())
    }
}

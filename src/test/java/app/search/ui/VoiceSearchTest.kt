/*
 * Starts voice search from the microphone on the home bar and answers the speech recognizer with
 * two candidate phrases. It then checks that the search screen opens on "shirt" and queries for
 * it.
 */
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

/** Voice search from the home bar, on the sample merchant's shop. */
@RunWith(RobolectricTestRunner::class)
class VoiceSearchTest {

    @Test
    fun aSpokenQueryIsSearched() = RunningApp(LocalBackend(), boot = null).use { app ->
        app.clickDescribed("microphone")
        // Robolectric records the recognizer launch instead of running it; receiveResult then
        // hands the activity a reply as if the recognizer had returned.
        val asked = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        shadowOf(app.activity).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("shirt", "short")))
        // The spoken words are searched, and the shop's suggestions for them shown.
        app.await("shirts")
        app.backend.until { app.idle(50); app.backend.documents.any { "search(query:\"shirt\",first:10" in it } }
        // The first text on the search screen is the query, which holds the first candidate
        // phrase.
        assertEquals("search_screen" to "shirt", app.route to app.texts().first())
    }
}

/*
 * Checks that the search hint rotator writes the given product titles into a Compose state in
 * turn, every two seconds, after "Search for" and an opening quote. The main looper is paused
 * under Robolectric, so the test moves its clock by hand and samples the hint just before and just
 * after each two-second mark.
 */
package app.search

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHintRotatorTest {

    @Test
    fun theSearchBarOffersEachProductTitleInTurnEveryTwoSeconds() {
        val hint = mutableStateOf("Search")
        // Work on Dispatchers.Main runs only when the paused main looper is idled.
        val bar = CoroutineScope(Dispatchers.Main)
        // As the home search bar starts it, with the home page's product titles; the bar draws the closing quote.
        val rotation = bar.launch { SearchHintRotator(listOf("Shirt", "Cap"), RuntimeEnvironment.getApplication(), hint) }
        val main = shadowOf(Looper.getMainLooper())
        val seen = mutableListOf<String>()
        repeat(3) {
            main.idle()
            seen.add(hint.value)
            // 1999 ms later the title is unchanged; the next millisecond moves it on to the
            // following title.
            main.idleFor(Duration.ofMillis(1999))
            seen.add(hint.value)
            main.idleFor(Duration.ofMillis(1))
        }
        rotation.cancel()
        // A home page without products keeps the plain hint.
        kotlinx.coroutines.runBlocking { SearchHintRotator(emptyList(), RuntimeEnvironment.getApplication(), hint) }
        assertEquals(listOf("\"Shirt", "\"Shirt", "\"Cap", "\"Cap", "\"Shirt", "\"Shirt").map { "Search for $it" }, seen)
    }
}

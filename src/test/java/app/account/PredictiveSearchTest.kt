package app.account

import android.app.Application
import app.graph.LocalStorefront
import app.search.ui.ItemSelectAction
import com.shopify.buy3.Storefront
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PredictiveSearchTest {

    @Test
    fun suggestionsComeBackAndATapHandsOnPlainText() {
        val answer = """{"data":{"predictiveSearch":{"queries":[{"styledText":"<mark>shi</mark>rt"},{"styledText":"<mark>shi</mark>rts &amp; tops"}]}}}"""
        LocalStorefront(answer).use { shop ->
            val suggestions = runBlocking {
                suspendCoroutine { continuation ->
                    shop.client.queryGraph(Storefront.query(emptyList()) { PredictiveSearchQuery("shi")(it) })
                        .enqueue(PredictiveSearchResultHandler(continuation))
                }
            }
            assertEquals("""{"query":"query{predictiveSearch(query:\"shi\",limit:5){queries{styledText}}}"}""", shop.body)
            assertEquals("token-1", shop.token)
            assertEquals(listOf("<mark>shi</mark>rt", "<mark>shi</mark>rts &amp; tops"), suggestions)

            var picked = ""
            ItemSelectAction(1, suggestions) { picked = it }()
            assertEquals("shirts & tops", picked)
        }
    }
}

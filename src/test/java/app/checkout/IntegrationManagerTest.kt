/*
 * Checks which review service the app contacts first, given the integrations list in the boot
 * config. For each rating source, the first request sent after boot is compared with the token or
 * widget request built from that source's own key and secret. Entries of other types are passed
 * over. With no rating entry, no request follows the boot.
 */
package app.checkout

import android.app.Application
import app.di.LocalBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntegrationManagerTest {

    /** The first request a product's reviews make when the boot config lists [integrations]. */
    private fun firstReviewRequest(integrations: String): String = LocalBackend().use { backend ->
        backend.boot(integrations)
        // `runCatching` keeps a failed review load from ending the test, since only the request
        // sent is compared.
        runBlocking { runCatching { backend.reviews.loadCheckoutItems("gid://shopify/Product/5", 1) { _, _ -> } } }
        // `drop(1)` skips the first recorded request, which belongs to the boot. Each later
        // request is rendered as method, target and body, and "none" is returned when there is
        // none.
        backend.requests.drop(1).firstOrNull()?.let { "${it.method} ${it.target} ${it.body}" } ?: "none"
    }

    private fun rating(source: String) = """{"type":"rating","source":"$source","api_key":"key-$source","secret_key":"secret-$source","is_enabled":true}"""

    @Test
    fun theFirstRatingIntegrationIsAskedWithItsOwnCredentials() {
        // The analytics entry is listed first and is skipped; of the two rating entries, the first
        // listed is the one used.
        val analytics = """{"type":"analytics","source":"kiwi","api_key":"k"}"""
        assertEquals("""POST api.yotpo.com/oauth/token {"client_id":"key-yotpo","client_secret":"secret-yotpo","grant_type":"client_credentials"}""",
            firstReviewRequest("$analytics,${rating("yotpo")},${rating("stamped")}"))
        assertEquals("POST api.growave.io/api/access_token client_id=key-growave&client_secret=secret-growave&grant_type=client_credentials",
            firstReviewRequest(rating("growave")).substringBefore("&scope="))
        // Any colon in the shop domain is percent-encoded as %3A in the query, and the trailing
        // space stands for an empty body.
        assertEquals("GET judge.me/api/v1/widgets/product_review?per_page=10&api_token=key-judgeMe&external_id=5&shop_domain=${LocalBackend.shopDomain.replace(":", "%3A")}&page=1 ",
            firstReviewRequest(rating("judgeMe")))
        assertEquals("GET stamped.io/api/widget/reviews?apiKey=key-stamped&sId=secret-stamped&page=1&productId=5 ",
            firstReviewRequest(rating("stamped")))
        assertEquals("none", firstReviewRequest(""))
    }
}

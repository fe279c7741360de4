/*
 * Drives the product page's review features under Robolectric, with a local backend answering
 * every host. ReviewScreensSteps builds a boot configuration holding one rating integration, opens
 * the cap's product page once it is ready, and makes canned review pages. One test follows the
 * full review list through its pages and checks which page requests went out. The other fills in
 * the write-a-review form, picks photos, and checks the upload calls and the posted review body.
 */
package app.account

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import app.di.LocalBackend
import com.evtatec.app.RunningApp
import com.evtatec.app.answeringOtherHosts
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class ReviewScreensSteps {

    /**
     * Puts the given integration JSON into the boot configuration's empty integrations array, so
     * `{"source":"judgeMe",...}` gives `"integrations":[{"source":"judgeMe",...}]`; if that exact
     * empty-array text is absent, String.replace leaves the configuration unchanged.
     */
    protected fun boot(rating: String) = RunningApp.BOOT.replace(""""integrations":[]""", """"integrations":[$rating]""")

    /** The product page of the cap, with the merchant's reviews coming from [rating]. */
    protected fun productPage(backend: LocalBackend, rating: String): RunningApp = RunningApp(backend.answeringOtherHosts()
        .answer("app_builder/public/v1/pages/reference", """{"is_success":true,"status_code":200,"data":{"id":1,"reference_id":"","name":"Product",
            "status":"published","created_at":"","updated_at":"","items":[]}}""")
        .answer("product", """{"data":{"product":{"id":"gid://shopify/Product/5","title":"Cap","handle":"cap","media":{"nodes":[]},
            "featuredImage":{"url":"${backend.url}cap.png"},"variants":{"nodes":[{"id":"gid://shopify/ProductVariant/51","title":"Default",
            "price":{"amount":"15.0","currencyCode":"USD"}}]}}}}"""), boot(rating)).also { app ->
        app.open("product_detail_page_screen/cap?variant=")
        // Returns only once the page shows "Write a review", so callers start from a loaded
        // product page.
        app.await("Write a review")
    }

    /**
     * Builds one page of reviews numbered from `from` to `from + count - 1`, each titled "T<n>".
     * The bottom line always claims 12 reviews, so reviews(1, 10) and reviews(11, 2) together make
     * exactly that total.
     */
    protected fun reviews(from: Int, count: Int) = """{"response":{"bottomline":{"total_review":12,"average_score":4.5},"reviews":[${
        (from until from + count).joinToString { """{"id":$it,"title":"T$it","content":"C$it","score":5,"votes_up":1,"votes_down":0,
            "created_at":"2024-05-01T10:00:00.000Z","user":{"display_name":"U$it"}}""" }}]}}"""
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ReviewScreensTest : ReviewScreensSteps() {

    @Test
    fun allReviewsAreAskedAPageAtATimeEachOnceInOrder() {
        val backend = LocalBackend().answer("api.yotpo.com/oauth/token", """{"access_token":"yt-1"}""")
        val page = "api-cdn.yotpo.com/v1/widget/yk/products/5/reviews.json?sort=time&per_page=10&page="
        // Page 1 is full at ten reviews for per_page=10 and page 2 holds the last two, so no third
        // page should be asked for.
        backend.answer("${page}1", reviews(1, 10)).answer("${page}2", reviews(11, 2))
        productPage(backend, """{"type":"rating","source":"yotpo","api_key":"yk","secret_key":"ys","is_enabled":true}""").use { app ->
            val before = backend.requests.size
            app.click("View all reviews")
            // T12 is the last review on page 2, so seeing it means both pages were loaded; the
            // two-second idle then gives any extra request time to go out before the requests are
            // counted.
            app.await("T12")
            app.idle(2000)
            // Only requests made after the product page loaded are counted, each cut down to its
            // page number; getting exactly "1" then "2" rules out repeats, skipped pages and
            // reordering.
            assertEquals(listOf("1", "2"), backend.requests.drop(before).filter { it.target.startsWith(page) }.map { it.target.removePrefix(page) })
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class WriteReviewScreenTest : ReviewScreensSteps() {

    @Test
    fun writeAReviewOpensTheFormWhichUploadsUpToFivePhotosAndSendsTheirAddresses() {
        val backend = LocalBackend()
        // Every photo gets the same presigned address and the same final address, so five uploads
        // give five identical entries in picture_urls.
        backend.answer("judge.me/api/v1/widgets/product_review", "{}")
            .answer("app_builder/public/v1/app/uploads/presigned_url", """{"is_success":true,"data":{"ephemeral_upload_id":"e-1","presigned_url":"${backend.url}bucket/up/1"}}""")
            .answer("bucket/up/1", "")
            .answer("app_builder/public/v1/app/uploads/upload_file", """{"is_success":true,"data":{"url":"https://cdn.example/p/1.jpg"}}""")
            .answer("judge.me/api/v1/reviews", """{"message":"Review posted"}""")
        productPage(backend, """{"type":"rating","source":"judgeMe","api_key":"jm-1","is_enabled":true}""").use { app ->
            app.click("Write a review")
            assertEquals("write_a_review_screen/{WriteAReviewArgument}", app.route)
            app.await("Cap")
            // Three of the five stars.
            app.touchBelow("Rate product", 37f)
            app.type("Reviewer name", "Ann Lee")
            app.type("Email", "ann@shop.example")
            app.type("Review title", "Fits well")
            app.type("How is the product? What do you like?", "Good cap")

            // Six photos picked; five are kept.
            app.clickBeside("(max 5)", after = true)
            // The shadow activity records the picker intent that the form started for a result, so
            // the test can answer it the way the system would.
            val activity = shadowOf(app.activity)
            val picker = activity.nextStartedActivityForResult.intent
            val photos = (1..6).map { Uri.fromFile(File(backend.context.cacheDir, "p$it.jpg").apply { writeBytes(byteArrayOf(it.toByte())) }) }
            val picked = ClipData.newRawUri("", photos[0]).apply { photos.drop(1).forEach { addItem(ClipData.Item(it)) } }
            // Six one-byte files from the cache directory arrive together in one ClipData with
            // RESULT_OK, as a multiple-selection picker returns them.
            activity.receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = picked })
            app.idle()

            app.click("Done")
            // Polls, idling 50 ms each round, until the review post has been sent; the upload
            // counts below are read only after that.
            backend.until { app.idle(50); backend.requests.any { it.target == "judge.me/api/v1/reviews" } }
            // Each upload step (presigned address, bucket upload, confirmation) ran five times,
            // not six, so the sixth photo was dropped.
            assertEquals(listOf(5, 5, 5), listOf("presigned_url", "bucket/up/1", "upload_file").map { path -> backend.requests.count { it.target.endsWith(path) } })
            val review = backend.requests.single { it.target == "judge.me/api/v1/reviews" }.body
            assertTrue(review, review.contains(""""picture_urls":[${List(5) { "\"https://cdn.example/p/1.jpg\"" }.joinToString(",")}]"""))
            // The touch 37 pixels below "Rate product" gave a rating of 3, and the typed name is
            // carried in the body.
            assertTrue(review, review.contains(""""rating":3""") && review.contains(""""name":"Ann Lee""""))
        }
    }
}

/*
 * Runs the app's repositories and clients against a LocalBackend and checks what the backend
 * recorded. That covers back-in-stock requests, device tokens, opened notifications, a review
 * photo upload, an account deletion, reviews and up-votes per review source, and a stories widget
 * request. Each test opens its own LocalBackend inside use, so recorded state never carries from
 * one test to another. The review test opens a fresh one for each source in its loop.
 */
package app.network

import android.app.Application
import app.account.JudgeMeReviewRepository
import app.checkout.ReviewUpVoteTracker
import app.checkout.loadCheckoutItems
import app.checkout.trackReviewWritten
import app.di.LocalBackend
import app.review.ReviewDraft
import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import com.network.core.dto.notify.NotifyInStockRequest
import com.network.core.dto.notify.RegisterNotificationRequest
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network2.ClientProvider
import network2.LocalStories
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The jobs' calls to the stand-in servers, through the app's repositories and clients. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalServersTest {

    @Test
    fun aBackInStockRequestAndADeviceTokenAreKeptAndARequestWithoutItsVariantIsRefused() = LocalBackend().use { backend ->
        val shirt = NotifyInStockRequest("fcm-1", "android-1", "back_in_stock", "shirt", "gid://shopify/ProductVariant/12", "Shirt - M")
        runBlocking { backend.store.notifyWhenInStock("1", shirt) }
        // runCatching turns the refused call into a failed Result, so the assertion holds whatever
        // exception type is thrown.
        assertTrue(runBlocking { runCatching { backend.store.notifyWhenInStock("1", shirt.copy(variant_id = null)) } }.isFailure)
        // Only the first request is stored; the refused one left nothing in notificationRequests.
        assertEquals(listOf("shirt gid://shopify/ProductVariant/12"),
            backend.merchant.notificationRequests.map { "${it["product_handle"].asString} ${it["variant_id"].asString}" })

        runBlocking { backend.store.registerNotification("1", RegisterNotificationRequest("android-1", "fcm-2")) }
        // The same notification opened twice is counted as 2 under its id.
        runBlocking { repeat(2) { backend.store.notificationOpened("1", "77") } }
        assertEquals(mapOf("android-1" to "fcm-2"), backend.merchant.deviceTokens)
        assertEquals(mapOf("77" to 2), backend.merchant.openedNotifications)
    }

    @Test
    fun aReviewPhotoIsPutAtItsPresignedUrlAndReadBackFromTheUrlGiven() = LocalBackend().use { backend ->
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // uploadImage returns the URL to read the photo from. Fetching it with a plain
        // OkHttpClient and comparing bytes checks the whole put-and-read round trip.
        val url = runBlocking { JudgeMeReviewRepository(backend.context, backend.api, Dispatchers.IO, backend.config).uploadImage(photo, "1") }
        val bytes = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(byteArrayOf(1, 2, 3), bytes)
    }

    @Test
    fun aSignedInCustomersAccountIsDeleted() = LocalBackend().use { backend ->
        NetworkPreference.setMerchantId("1")
        assertTrue(runBlocking { backend.api.registerDevice("app-1", "7", "gid://shopify/Customer/7", "tok-1") } is com.skydoves.sandwich.ApiResponse.Success)
        assertEquals(listOf("7"), backend.merchant.deletedCustomers)
    }

    @Test
    fun aReviewWrittenIsListedWithItsRatingAndAnUpVoteIsCounted() {
        // Each source gets a fresh backend booted with a rating integration of that source, so
        // reviews of one source never show under another.
        for (source in listOf("yotpo", "judgeMe", "stamped", "growave")) LocalBackend().use { backend ->
            backend.boot("""{"type":"rating","source":"$source","api_key":"key-$source","secret_key":"secret-$source","is_enabled":true}""")
            val product = Storefront.Product(ID("gid://shopify/Product/5"))
            runBlocking { backend.reviews.trackReviewWritten(product, ReviewDraft("Ann", "ann@shop.example", 4, "Great fit", "Soft and warm")) }
            // A draft with rating 9, an email without @ and an empty body is refused, so only
            // Ann's review is listed below.
            assertTrue(runBlocking { runCatching { backend.reviews.trackReviewWritten(product, ReviewDraft("Bo", "bo", 9, "x", "")) } }.isFailure)
            // The single stored review is up-voted by its id, except for the source whose votes
            // are not offered.
            if (source != "judgeMe") runBlocking { ReviewUpVoteTracker(backend.reviews, backend.reviewServices.reviews.single().id.toString()).track() }
            var listed = ""
            // The callback receives the items and the bottom line, so the text is captured into
            // listed for the assertion.
            runBlocking { backend.reviews.loadCheckoutItems("gid://shopify/Product/5", 1) { items, bottomline ->
                listed = items.joinToString { "${it.title} ${it.userName} ${it.rating} ${it.upVotes}" } + " / ${bottomline?.ratingCount}"
            } }
            // Growave lists no vote counts; Judge.me votes are not offered.
            assertEquals(source, "Great fit Ann 4 ${if (source in setOf("yotpo", "stamped")) 1 else 0} / 1", listed)
            assertEquals(source, if (source == "judgeMe") 0 else 1, backend.reviewServices.reviews.single().up)
        }
    }

    @Test
    fun theStoriesClientGetsAWidgetWithTheStoriesOfTheTagsAsked() {
        // Started before the client is read from ClientProvider.
        LocalStories.serve()
        val client = ClientProvider.lazyClient.value.client
        val config = CalbedexMeWidgetConfig().apply { tags = CalbedexMeWidgetConfig.Segment("tags", arrayListOf("summer")) }
        // send posts the widget config with its summer tag segment; only the summer story comes
        // back, so the array holds one entry.
        val body = JSONObject(client.send("stories/YOUR_APP_ID/widget/1?platform=android", config))
        assertEquals("Home stories", body.getJSONObject("widget").getString("name"))
        assertEquals("summer-drop", body.getJSONArray("stories").getJSONObject(0).getString("handle"))
        assertEquals(1, body.getJSONArray("stories").length())
    }
}

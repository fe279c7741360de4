/*
 * Tests the review form's view model. The form helper boots the given rating integration, signs a
 * customer in, loads the cap product, fills in rating, title and text, and starts collecting the
 * model's event channel before it returns. Each submit test answers the service's endpoints, calls
 * submitReview and waits for two events: first an idle state, then the outcome. The recorded
 * requests show what Yotpo is sent and, for Judge.me, how a photo is uploaded through a presigned
 * URL before the review carries its link. The last test walks canSubmit through each required
 * field.
 */
package com.evtatec.businesslogic.viewmodels.rating

import android.app.Application
import android.net.Uri
import app.di.LocalBackend
import events.AccountEvents
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WriteReviewViewModelTest {

    private val backend = LocalBackend()
    /**
     * Unconfined scope for the event collectors; stop cancels it before the backend is closed.
     */
    private val collectors = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stop() {
        collectors.cancel()
        backend.close()
    }

    /** The form for the product "cap", filled in by a signed-in customer, with the review service's events. */
    private fun form(integration: String): Pair<WriteReviewViewModel, List<Any>> {
        backend.boot(integration).signIn()
        backend.answer("product", """{"data":{"product":{"id":"gid://shopify/Product/5","title":"Cap","handle":"cap",
            "variants":{"nodes":[{"id":"gid://shopify/ProductVariant/51","title":"Default"}]}}}}""")
        val model = WriteReviewViewModel(backend.application, backend.store, backend.reviews, backend.analytics)
        model.loadProduct("cap")
        backend.until { model.product.value != null }
        model.onRatingChanged(4f)
        model.reviewTitle.value = "Fits well"
        model.reviewText.value = "Good cap"
        val events = CopyOnWriteArrayList<Any>()
        // Started undispatched, so collecting has already begun before this helper returns.
        collectors.launch(start = CoroutineStart.UNDISPATCHED) { model.eventChannel.collect { events.add(it) } }
        return model to events
    }

    private val yotpo = """{"type":"rating","source":"yotpo","api_key":"yk","secret_key":"ys","is_enabled":true}"""

    @Test
    fun aReviewIsSentWithRatingNameEmailTitleAndText() {
        val (model, events) = form(yotpo)
        backend.answer("api.yotpo.com/oauth/token", """{"access_token":"yt-1"}""")
            .answer("api.yotpo.com/v1/widget/reviews", """{"code":200,"creation_request_id":"req-1"}""")
        model.submitReview()
        backend.until { events.size == 2 }
        // The idle state comes first, then a result carrying the creation_request_id, req-1.
        assertEquals(listOf(AccountEvents.IdleDiscountState, AccountEvents.ResultEvent("req-1")), events)
        val post = backend.requests.single { it.target == "api.yotpo.com/v1/widget/reviews" }
        assertEquals("yt-1", post.headers["Authorization"])
        // Name and email come from the signed-in customer, the score 4f is sent as the string "4",
        // and the sku is the numeric part of the product id, 5.
        assertEquals("""{"appkey":"yk","display_name":"Ann Lee","email":"ann@shop.example","product_title":"Cap","review_content":"Good cap",""" +
            """"review_score":"4","review_title":"Fits well","sku":"5"}""", post.body)
    }

    @Test
    fun aRefusedReviewReachesTheFormAsAnError() {
        val (model, events) = form(yotpo)
        backend.answer("api.yotpo.com/oauth/token", """{"access_token":"yt-1"}""")
            .answer("api.yotpo.com/v1/widget/reviews", """{"status":{"code":422}}""", status = 422)
        model.submitReview()
        backend.until { events.size == 2 }
        // The event itself is the assertion message, so a wrong type shows what actually arrived.
        assertTrue(events[1].toString(), events[1] is AccountEvents.ErrorEvent)
    }

    @Test
    fun photosAreUploadedThenSentWithTheReview() {
        val (model, events) = form("""{"type":"rating","source":"judgeMe","api_key":"jm-1","is_enabled":true}""")
        backend.answer("prodapi.storefront.example/app_builder/public/v1/app/uploads/presigned_url",
                """{"is_success":true,"data":{"ephemeral_upload_id":"e-1","presigned_url":"https://bucket.s3.example/up/1?sig=x"}}""")
            .answer("bucket.s3.example/up/1", "")
            .answer("prodapi.storefront.example/app_builder/public/v1/app/uploads/upload_file", """{"is_success":true,"data":{"url":"https://cdn.example/p/1.jpg"}}""")
            .answer("judge.me/api/v1/reviews", """{"message":"Review posted"}""")
        // A three-byte photo in the cache directory, attached by its file URI.
        val photo = File(backend.context.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        model.attachments.value = arrayListOf(Uri.fromFile(photo))
        model.submitReview()
        backend.until { events.size == 2 }
        assertEquals(AccountEvents.ResultEvent("Review posted"), events[1])
        // Takes the non-GraphQL requests minus the first one and tags each with its Merchant_id
        // header or, failing that, an image content type. The order is the presign request, the
        // PUT of the bytes to the presigned URL, upload_file, then the Judge.me review, which has
        // neither header.
        assertEquals(listOf("POST app_builder/public/v1/app/uploads/presigned_url m-1", "PUT bucket.s3.example/up/1?sig=x image/jpeg",
            "POST app_builder/public/v1/app/uploads/upload_file m-1", "POST judge.me/api/v1/reviews null"),
            backend.requests.filter { !it.target.endsWith("graphql") }.drop(1).map { "$it ${it.headers["Merchant_id"] ?: it.headers["Content-type"]?.takeIf { t -> "image" in t }}".replace("prodapi.storefront.example/", "") })
        // The PUT body holds the photo's bytes unchanged.
        assertEquals(listOf(1, 2, 3), backend.requests.single { it.method == "PUT" }.body.toByteArray().map { it.toInt() })
        // The review names the CDN URL returned by upload_file.
        assertTrue(backend.requests.last().body, backend.requests.last().body.contains(""""picture_urls":["https://cdn.example/p/1.jpg"]"""))
    }

    @Test
    fun aReviewNeedsStarsANameAValidEmailATitleAndText() {
        val (model, _) = form(yotpo)
        // The filled form already passes.
        assertTrue(model.canSubmit.value)
        // Applies one bad change, checks that submission is blocked, then restores a good value so
        // the next field is tested on its own.
        fun refused(bad: () -> Unit, good: () -> Unit) {
            bad()
            assertFalse(model.canSubmit.value)
            good()
        }
        refused({ model.onRatingChanged(0f) }, { model.onRatingChanged(1f) })
        // A name made only of spaces counts as empty.
        refused({ model.reviewerName = "  " }, { model.reviewerName = "Ann" })
        // An address with no dot after the @ is refused, while a valid one with surrounding spaces
        // is accepted.
        refused({ model.email = "ann@shop" }, { model.email = " ann@shop.example " })
        refused({ model.reviewTitle.value = " " }, { model.reviewTitle.value = "Ok" })
        refused({ model.reviewText.value = "" }, { model.reviewText.value = "Ok" })
        assertTrue(model.canSubmit.value)
    }
}

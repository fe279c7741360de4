/*
 * Tests the rating view model with a Yotpo rating integration on a local backend whose OAuth token
 * request is answered with yt-1. The page helper answers the product's review list with a run of
 * numbered reviews. The load helper calls fetchRatings and waits until the view model is idle with
 * the expected review count and next page, so successive calls walk the pages until a short page
 * ends them. Votes are checked as POSTs to the review service.
 */
package com.evtatec.businesslogic.viewmodels.rating

import android.app.Application
import app.di.LocalBackend
import app.prefs.AppPreferences
import app.rating.RatingUiState
import app.review.CheckoutResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import reviews.ReviewRequest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingViewModelTest {

    private val backend = LocalBackend().boot("""{"type":"rating","source":"yotpo","api_key":"yk","secret_key":"ys","is_enabled":true}""")
        .answer("api.yotpo.com/oauth/token", """{"access_token":"yt-1","token_type":"bearer"}""")
    private val model = RatingViewModel(backend.application, backend.store, backend.reviews, backend.analytics)
    private val cap = ReviewRequest("gid://shopify/Product/5", null, "Cap", "cap")

    @After
    fun stop() = backend.close()

    /**
     * Answers with reviews numbered from to from+count-1, each titled "T" plus its number, under a
     * summary of 12 reviews averaging 4.5.
     */
    private fun page(from: Int, count: Int) = backend.answer("api-cdn.yotpo.com/v1/widget/yk/products/5/reviews.json",
        """{"response":{"bottomline":{"total_review":12,"average_score":4.5},"reviews":[${(from until from + count).joinToString {
            """{"id":$it,"title":"T$it","content":"C$it","score":5,"votes_up":1,"votes_down":0,"created_at":"2024-05-01T10:00:00.000Z","user":{"display_name":"U$it"}}""" }}]}}""")

    /** Loads the next page and waits until [reviews] are shown and the view model moved on to [nextPage]. */
    private fun load(reviews: Int, nextPage: Int) {
        model.fetchRatings(cap)
        backend.until { model.loadStatus == RatingUiState.IDLE && model.reviews.size == reviews && model.getPendingCount() == nextPage }
    }

    @Test
    fun aProductsRatingAndReviewsAreLoadedAndTheRatingKept() {
        page(1, 10)
        load(10, nextPage = 2)
        assertEquals(CheckoutResponse.Bottomline2(12, 4.5), model.ratingSummary.value)
        assertEquals((1..10).map { "T$it" }, model.reviews.map { it.title })
        // The summary is also stored in preferences under the product's full id.
        assertEquals(CheckoutResponse.Bottomline2(12, 4.5), AppPreferences.getReviewBaseline().entries["gid://shopify/Product/5"])
        val reviews = backend.requests.single { "reviews.json" in it.target }
        // The first page is requested sorted by time, ten per page, with the token sent as-is in
        // the Authorization header.
        assertEquals("api-cdn.yotpo.com/v1/widget/yk/products/5/reviews.json?sort=time&per_page=10&page=1 yt-1",
            "${reviews.target} ${reviews.headers["Authorization"]}")
    }

    @Test
    fun allReviewsArePagedByTenUntilAShortPage() {
        page(1, 10)
        load(10, nextPage = 2)
        page(11, 2)
        // Two reviews make a short page: the list grows to 12 and the next page stays at 2.
        load(12, nextPage = 2)
        assertEquals((1..12).map { "T$it" }, model.reviews.map { it.title })
        assertEquals(listOf(1, 2), backend.requests.filter { "reviews.json" in it.target }.map { it.target.substringAfterLast("page=").toInt() })
        model.fetchRatings(cap)
        assertEquals("a short page is the last", 2, backend.requests.count { "reviews.json" in it.target })
        // Both pages reused one token, so OAuth was asked only once.
        assertEquals(1, backend.requests.count { "oauth" in it.target })
    }

    @Test
    fun votesGoToTheReviewService() {
        backend.answer("api.yotpo.com/reviews/", """{"response":{"vote":{"id":3}}}""")
        model.reportReview("77")
        model.markReviewHelpful("78")
        // The two calls may finish in either order, so the targets are compared as a set.
        backend.until { backend.requests.count { "/vote/" in it.target } == 2 }
        assertEquals(setOf("POST api.yotpo.com/reviews/77/vote/vote_type%2Fup", "POST api.yotpo.com/reviews/78/vote/vote_type%2Fdown"),
            backend.requests.filter { "/vote/" in it.target }.map { it.toString() }.toSet())
    }
}

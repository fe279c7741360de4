/*
 * Keeps the review list and rating summary of a product page and starts the rating actions. From
 * the start, a collector copies every list that ratingManager.loadingEvents emits into
 * reviewEvents. Page loads run RatingLoadCoroutine on viewModelScope with a handler that ignores
 * failures. Vote and report calls run in new scopes built from ratingManager's dispatcher and
 * exception handler, so clearing this model does not cancel them. onCleared puts pendingRequests,
 * uiState and isSubmitting back to their starting values.
 */
package com.evtatec.businesslogic.viewmodels.rating

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.account.StoreRepository
import analytics.AnalyticsManager
import app.main.push.MainAndroidViewModel
import app.checkout.IntegrationManager
import checkout.MarkReviewHelpfulCompletion
import app.checkout.TrackReviewDownVote
import checkout.ReportReviewCompletion
import app.checkout.ReviewUpVoteTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.rating.RatingLoadCoroutine
import app.rating.RatingUiState as RatingLoadState
import app.review.CheckoutResponse
import reviews.ReviewRequest as ReviewRating

/**
 * appRepository is accepted but not stored.
 */
class RatingViewModel(
    application: android.app.Application,
    appRepository: StoreRepository,
    val ratingManager: IntegrationManager,
    val eventRepository: AnalyticsManager,
) : MainAndroidViewModel(application) {

    val reviewEvents: SnapshotStateList<CheckoutResponse.ReviewItem> = SnapshotStateList()
    /**
     * Failures of coroutines started by selectRating end here and are not reported.
     */
    private val ioExceptionHandler = RatingExceptionHandler()

    /**
     * Starts at 1, and onCleared sets it back to 1. getPendingCount reads it.
     */
    val pendingRequests = mutableIntStateOf(1)
    val isSubmitting = mutableStateOf(false)
    val uiState = mutableStateOf(RatingLoadState.IDLE)
    val reviewChannel = MutableSharedFlow<Any>()
    /**
     * The product's rating summary: the one cached for it while its reviews load, then the loaded
     * one.
     */
    val errorState = mutableStateOf<CheckoutResponse.Bottomline2?>(null)

    /** [errorState] under the name the product page reads it by. */
    val ratingSummary get() = errorState

    /** The loaded reviews, the first pages up to the last one requested. */
    val reviews get() = reviewEvents

    /** Where the loading of the review pages stands. */
    val loadStatus: RatingLoadState get() = uiState.value

    init {
        viewModelScope.launch {
            // collectLatest cancels the handling of an older emission when a newer one arrives.
            // Because each emission clears the list before adding, the list never mixes two
            // emissions.
            ratingManager.loadingEvents.collectLatest { ratingLimit ->
                reviewEvents.clear()
                reviewEvents.addAll(ratingLimit as List<CheckoutResponse.ReviewItem>)
            }
        }
    }

    /**
     * Each call launches its own coroutine, so overlapping calls are not serialized here.
     */
    fun selectRating(rating: ReviewRating) {
        viewModelScope.launch(
            ioExceptionHandler,
            block = { RatingLoadCoroutine(this@RatingViewModel, rating).run() }
        )
    }

    /**
     * The scope is created fresh and is not a child of viewModelScope. The vote can still complete
     * after this model is cleared.
     */
    fun markReviewHelpful(reviewId: String) {
        val manager = ratingManager
        CoroutineScope(manager.dispatcher + manager.exceptionHandler)
            .launch { TrackReviewDownVote(manager, reviewId).run() }
            .invokeOnCompletion(MarkReviewHelpfulCompletion(manager))
    }

    /** Loads the next page of the reviews [request] names, see [selectRating]. */
    fun fetchRatings(request: ReviewRating) = selectRating(request)

    fun getPendingCount(): Int = pendingRequests.intValue

    fun currentUiState(): RatingLoadState = uiState.value

    /**
     * Runs like markReviewHelpful, with a separate tracker and completion handler.
     */
    fun reportReview(reviewId: String) {
        val manager = ratingManager
        CoroutineScope(manager.dispatcher + manager.exceptionHandler)
            .launch { ReviewUpVoteTracker(manager, reviewId).track() }
            .invokeOnCompletion(ReportReviewCompletion(manager))
    }

    /**
     * Resets the state before calling super.onCleared.
     */
    override fun onCleared() {
        pendingRequests.intValue = 1
        uiState.value = RatingLoadState.IDLE
        isSubmitting.value = false
        super.onCleared()
    }
}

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
import checkout.MarkReviewHelpfulLambda
import checkout.ReportReviewCompletion
import checkout.ReportReviewLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.rating.RatingLoadCoroutine
import rating.RatingLoadState
import review.CheckoutResponse
import review.ReviewRating

class RatingViewModel(
    application: android.app.Application,
    appRepository: StoreRepository,
    val ratingManager: IntegrationManager,
    val eventRepository: AnalyticsManager,
) : MainAndroidViewModel(application) {

    val reviewEvents: SnapshotStateList<CheckoutResponse.ReviewItem> = SnapshotStateList()
    private val ioExceptionHandler = RatingExceptionHandler()

    /**
     * This starts at 1, and onCleared restores that same starting value.
     */
    val pendingRequests = mutableIntStateOf(1)
    val isSubmitting = mutableStateOf(false)
    val uiState = mutableStateOf(RatingLoadState.IDLE)
    val reviewChannel = MutableSharedFlow<Any>()
    val errorState = mutableStateOf<String?>(null)

    init {
        viewModelScope.launch {
            // Each emission replaces the whole list, so reviewEvents always mirrors the latest
            // batch rather than accumulating.
            ratingManager.loadingEvents.collectLatest { ratingLimit ->
                reviewEvents.clear()
                reviewEvents.addAll(ratingLimit)
            }
        }
    }

    fun selectRating(rating: ReviewRating) {
        // Any failure inside RatingLoadCoroutine reaches ioExceptionHandler, which discards it.
        viewModelScope.launch(
            ioExceptionHandler,
            block = RatingLoadCoroutine(this, rating, null)
        )
    }

    fun markReviewHelpful(reviewId: String) {
        val manager = ratingManager
        // This is a fresh scope, not viewModelScope, so the request keeps running after the view
        // model is cleared.
        CoroutineScope(manager.dispatcher + manager.exceptionHandler)
            .launch(block = MarkReviewHelpfulLambda(manager, reviewId, null))
            .invokeOnCompletion(MarkReviewHelpfulCompletion(manager))
    }

    fun getPendingCount(): Int = pendingRequests.intValue

    fun currentUiState(): RatingLoadState = uiState.value

    fun reportReview(reviewId: String) {
        val manager = ratingManager
        // Same scope pattern as markReviewHelpful; the report is not cancelled with the view
        // model.
        CoroutineScope(manager.dispatcher + manager.exceptionHandler)
            .launch(block = ReportReviewLambda(manager, reviewId, null))
            .invokeOnCompletion(ReportReviewCompletion(manager))
    }

    /**
     * State is reset before super.onCleared runs.
     */
    override fun onCleared() {
        pendingRequests.intValue = 1
        uiState.value = RatingLoadState.IDLE
        isSubmitting.value = false
        super.onCleared()
    }
}

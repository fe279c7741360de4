package com.evtatec.businesslogic.viewmodels.rating

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.checkout.ErrorReporter
import app.checkout.trackReviewWritten
import app.review.ReviewDraft
import kotlinx.coroutines.launch
import sc.ProductInfo
import android.app.Application
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import app.account.StoreRepository
import analytics.AnalyticsManager
import app.main.push.MainAndroidViewModel
import app.checkout.IntegrationManager
import app.network.NetworkPreference
import validation.EmailValidator

class WriteReviewViewModel(

    application: Application,

    private val appRepository: StoreRepository,

    private val ratingManager: IntegrationManager,

    analyticsEventRepository: AnalyticsManager

) : MainAndroidViewModel(application) {

    val eventChannel = ratingManager.reviewEvents

    val rating = mutableFloatStateOf(0f)

    val reviewTitle = mutableStateOf("")

    /**
     * Name and email are prefilled from the stored account and fall back to empty strings when
     * there is none.
     */
    val savedName = mutableStateOf(NetworkPreference.getAccount()?.displayName ?: "")

    val savedEmail = mutableStateOf(NetworkPreference.getAccount()?.email ?: "")

    val reviewText = mutableStateOf("")

    val attachments = mutableStateOf(ArrayList<Uri>())

    private val ioExceptionHandler = WriteReviewExceptionHandler()

    /**
     * False when there is no active integration.
     */
    val isRatingPending: Boolean
        get() = ratingManager.activeIntegration?.isAvailable() ?: false

    /**
     * Every text field is trimmed, so a name of "  " fails. A rating of 0 counts as unset, and the
     * value recomputes only when one of these states changes.
     */
    val canSubmit = derivedStateOf {
        rating.floatValue != 0f
            && savedName.value.trim().isNotEmpty()
            && EmailValidator.isValid(savedEmail.value.trim())
            && reviewText.value.trim().isNotEmpty()
            && reviewTitle.value.trim().isNotEmpty()
    }

    /**
     * The reviewer's name and e-mail as the form edits them.
     */
    var reviewerName: String
        get() = savedName.value
        set(value) {
            savedName.value = value
        }

    var email: String
        get() = savedEmail.value
        set(value) {
            savedEmail.value = value
        }

    /**
     * Follows the stars while they are dragged.
     */
    fun updateRating(value: Float) {
        rating.floatValue = value
    }

    /**
     * Keeps the rating the stars settle on.
     */
    fun onRatingChanged(value: Float) {
        rating.floatValue = value
    }

    /** The product the review is for, once [loadProduct] has found it. */
    val product = mutableStateOf<ProductInfo?>(null)

    /** Loads the product with the given handle, for the form's header and the review's post. */
    fun loadProduct(handle: String) {
        viewModelScope.launch(ioExceptionHandler) {
            product.value = appRepository.fetchProductByHandle(handle)?.let { ProductInfo(it.product) }
        }
    }

    /**
     * Posts the review as the form holds it, with the picked photos, to the store's review
     * service. The outcome arrives on [eventChannel]. Nothing is sent before the product is loaded.
     */
    fun submitReview() {
        val info = product.value ?: return
        val draft = ReviewDraft(
            name = savedName.value.trim(),
            email = savedEmail.value.trim(),
            rating = rating.floatValue.toInt(),
            title = reviewTitle.value.trim(),
            body = reviewText.value.trim(),
            pictureUrls = attachments.value.toList()
        )
        viewModelScope.launch(ioExceptionHandler) {
            ratingManager.trackReviewWritten(info.product, draft)
        }.invokeOnCompletion(ErrorReporter(ratingManager))
    }
}

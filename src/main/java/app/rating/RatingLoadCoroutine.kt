/*
 * Loads one page of product reviews for a RatingViewModel and folds the result into the model's
 * state. run first shows any cached baseline for the product. It then starts a load only when the
 * UI state allows it, marking the model LOADING for the first page or PAGINATING for later ones.
 * The fetch goes through ReviewTracker.loadCheckoutItems, whose callback updates state inside a
 * mutable snapshot, and a failure reaches onError through the job's completion handler.
 * pendingRequests acts as the page counter and advances only after a full page.
 */
package app.rating

import analytics.AnalyticsEvent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import app.checkout.ReviewTracker
import reviews.ReviewRequest

class RatingLoadCoroutine(
    private val viewModel: RatingViewModel,
    private val request: ReviewRequest,
) {
    fun run() {
        val model = viewModel
        // The cached baseline entry for this product is shown before any loading starts, so the
        // screen has a value during the first fetch.
        val reviewData = AppPreferences.getReviewBaseline().entries
        val preview = reviewData[request.productId]
        model.errorState.value = preview
        val pending = model.pendingRequests
        // the first page loads unless it is already loading; later pages only when more are expected and nothing is in flight
        if (pending.intValue == 1 && model.currentUiState() != RatingUiState.LOADING || pending.intValue != 1 && model.isSubmitting.value && model.currentUiState() == RatingUiState.IDLE) {
            // For example, pending 1 with state IDLE starts the first page. Pending 3 with
            // isSubmitting true and state IDLE starts a later page with skip 3. Any other
            // combination makes run do nothing.
            model.uiState.value =
                if (pending.intValue == 1) RatingUiState.LOADING else RatingUiState.PAGINATING
            val productId = request.productId ?: ""
            val page = pending.intValue
            // onError switches to the main dispatcher and emits the message on reviewChannel. It
            // then sets ERROR when getPendingCount is 1 and PAGINATION_EXHAUST otherwise, so a
            // failed later page ends paging instead of showing an error.
            val onError: (String) -> Unit = { message ->
                model.viewModelScope.launch(Dispatchers.Main) {
                    model.reviewChannel.emit(message)
                    model.uiState.value =
                        if (model.getPendingCount() == 1) RatingUiState.ERROR else RatingUiState.PAGINATION_EXHAUST
                }
            }
            val manager = model.ratingManager
            val context = manager.reviewTracker.plus(manager.scope)
            CoroutineScope(context).launch {
                ReviewTracker.loadCheckoutItems(
                    manager = manager,
                    productId = productId,
                    skip = page,
                    onResult = { list, it ->
                        // The page's outcome is seen all at once, so no one reads the state idle
                        // before the page counter has moved on.
                        Snapshot.withMutableSnapshot {
                            // a full page means more reviews may follow
                            model.isSubmitting.value = list.size == 10
                            model.uiState.value = RatingUiState.IDLE
                            // Only the first page stores its result in errorState. A non-null
                            // result is also written into the baseline map, serialised with Gson
                            // and saved under review_baseline_cache.
                            if (pending.intValue == 1) {
                                model.errorState.value = it
                                if (it != null) {
                                    val key = request.productId ?: ""
                                    val gson = Gson()
                                    val baseline = AppPreferences.getReviewBaseline()
                                    baseline.entries[key] = it
                                    val json = gson.toJson(baseline)
                                    AppPreferences.preferences.edit {
                                        putString("review_baseline_cache", json)
                                        apply()
                                    }
                                }
                                // reviews_viewed is published only for a first page that returned
                                // reviews, with empty strings for a missing product name or
                                // handle.
                                if (list.isNotEmpty()) {
                                    model.eventRepository.publish(
                                        AnalyticsEvent(
                                            "reviews_viewed",
                                            mapOf(
                                                "product_name" to (request.productName ?: ""),
                                                "product_handle" to (request.productHandle ?: "")
                                            )
                                        )
                                    )
                                }
                            }
                            // An empty page ends paging. A full page of 10 moves the counter, for
                            // example from 1 to 2, so the next run asks for skip 2. A shorter page
                            // leaves isSubmitting false and blocks further loads.
                            if (list.isEmpty()) model.uiState.value =
                                RatingUiState.PAGINATION_EXHAUST
                            else if (model.isSubmitting.value) {
                                pending.intValue = pending.intValue + 1
                            }
                        }
                    }
                )
            }.invokeOnCompletion { cause ->
                if (cause != null) onError(cause.message.orEmpty())
            }
        }
    }
}

/*
 * Resets the rating view model to idle and not submitting, with one pending request.
 */
package app.rating.ui

import app.rating.RatingUiState
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel
import reviews.ReviewRequest as RatingSelection
import androidx.compose.runtime.MutableState

suspend fun resetRatingState(
    viewModel: RatingViewModel,
    previousRating: MutableState<RatingSelection?>,
) {
    viewModel.pendingRequests.intValue = 1
    viewModel.uiState.value = RatingUiState.IDLE
    viewModel.isSubmitting.value = false
    // Runs after the reset so the earlier rating is selected again; it is skipped when none was
    // saved.
    previousRating.value?.let { viewModel.selectRating(it) }
}

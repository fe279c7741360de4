package app.productdetail

import app.ui.lazy.LazyItemContent
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.review.CheckoutResponse
import app.navigation.AppRouter
import app.product.OmfProductVariant
import app.review.EmptyReviewsSection
import app.review.RatingOverviewSection
import app.theme.AppColors

/**
 * Draws the reviews block only after statusState holds a value; while it is null, nothing is
 * drawn.
 */
class ItemStatusSection(
    private val statusState: MutableState<CheckoutResponse.Bottomline2?>,
    private val priceState: State<IntState>,
    private val productState: MutableState<OmfProductVariant?>,
    private val copier: AppRouter,
) : LazyItemContent {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        val status = statusState.value
        // A status of 0 with intValue at or below zero shows the empty-reviews prompt. Any other loaded
        // status shows the divider and the rating overview.
        if (status != null) if (status.ratingCount == 0 && priceState.value.intValue <= 0) {
            EmptyReviewsSection(
                modifier = Modifier.padding(top = 16.dp),
                writeAReview = CopyHandleAction(productState, copier)
            )
        } else {
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp),
                thickness = 1.dp,
                color = AppColors.offWhite
            )
            // Both branches open the review form for the current product, and do nothing while no
            // variant is loaded.
            RatingOverviewSection(status, CopyHandleCallback(productState, copier))
        }

    }
}

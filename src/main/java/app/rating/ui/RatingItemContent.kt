/*
 * Renders one review card for each lazy-list index. The caller supplies the review list, and the
 * index picks the item; voting is wired to handlers built from the context and view model. Whether
 * each vote is allowed comes from the view model's config fetcher.
 */
package app.rating.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.review.ReviewComponents
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel
import app.review.CheckoutResponse
import app.ui.lazy.LazyIndexedItemContent
import app.productdetail.DownVoteFeedbackHandler as DownVoteCallback
import app.productdetail.UpVoteFeedbackHandler as UpVoteCallback

class RatingItemContent(
    private val items: List<CheckoutResponse.ReviewItem>,
    private val viewModel: RatingViewModel,
    private val context: Context,
) : LazyIndexedItemContent {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val it = index
        // The index must be within 0 until items.size, or this lookup throws.
        val reviewItem = items[it]
        ReviewComponents.reviewCard(
            item = reviewItem,
            onVoteUp = UpVoteCallback(context, viewModel),
            onVoteDown = DownVoteCallback(context, viewModel),
            canVoteUp = viewModel.ratingManager.configFetcher?.isRetryable() ?: false,
            canVoteDown = viewModel.ratingManager.configFetcher?.isLocal() ?: false,
            onReviewAdd = {},
        )
    }
}

/*
 * Renders one review for each lazy-list index from the snapshot list of reviews. Up and down votes
 * go to handlers that show a toast and then call the view model, and refresh is a no-op. Whether
 * voting controls and counts appear depends on the rating manager's config fetcher, and both stay
 * hidden when that fetcher is null.
 */
package app.productdetail

import app.ui.lazy.LazyIndexedItemContent
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.review.CheckoutResponse
import app.review.ReviewItem
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel

class RatingItemsRenderer(
    private val itemsState: SnapshotStateList<CheckoutResponse.ReviewItem>,
    private val ratingViewModel: RatingViewModel,
    private val context: Context,
) : LazyIndexedItemContent {
    @Composable
    override operator fun invoke(p1: LazyItemScope, p2: Int) {
        // Reading the snapshot list during composition makes this item recompose when that entry
        // changes.
        val item = itemsState[p2]
        ReviewItem(
            review = item,
            onUpVote = UpVoteFeedbackHandler(context, ratingViewModel),
            onDownVote = DownVoteFeedbackHandler(context, ratingViewModel),
            showVoting = ratingViewModel.ratingManager.configFetcher?.isRetryable() ?: false,
            showCounts = ratingViewModel.ratingManager.configFetcher?.isLocal() ?: false,
            onRefresh = EmptyAction

        )
    }
}

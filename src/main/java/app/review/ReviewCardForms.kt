package app.review

import androidx.compose.runtime.Composable

/**
 * The review card in the form the product page's review rows call it: [reviewCard] with the
 * voting shown when [showVoting], the vote counts when [showCounts], and [onRefresh] for its edit
 * action.
 */
@Composable
fun ReviewItem(
    review: CheckoutResponse.ReviewItem,
    onUpVote: (reviewId: String) -> Unit,
    onDownVote: (reviewId: String) -> Unit,
    showVoting: Boolean,
    showCounts: Boolean,
    onRefresh: () -> Unit,
) = reviewCard(review, onUpVote, onDownVote, showVoting, showCounts, onRefresh)

/**
 * The review card in the form the all-reviews list calls it.
 */
object ReviewComponents {

    /**
     * [reviewCard] for [item]: [canVoteUp] shows the voting, [canVoteDown] the vote counts.
     */
    @Composable
    fun reviewCard(
        item: CheckoutResponse.ReviewItem,
        onVoteUp: (reviewId: String) -> Unit,
        onVoteDown: (reviewId: String) -> Unit,
        canVoteUp: Boolean,
        canVoteDown: Boolean,
        onReviewAdd: () -> Unit,
    ) = app.review.reviewCard(item, onVoteUp, onVoteDown, canVoteUp, canVoteDown, onReviewAdd)
}

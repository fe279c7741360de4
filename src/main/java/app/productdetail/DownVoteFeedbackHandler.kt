/*
 * Handles a down-vote tap on a review: shows a short toast from the down-voted string resource,
 * then passes the string it receives to the rating view model's markReviewHelpful.
 */
package app.productdetail

import android.content.Context
import app.util.ImageFileLoader
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel

class DownVoteFeedbackHandler(
    private val context: Context,
    private val ratingViewModel: RatingViewModel,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        ImageFileLoader.showToast(
            context,
            context.getString(theme.evtatec.hachiko.R.string.down_voted_it_will_be_reflected_soon),
        )

        // Handle vote action
        ratingViewModel.markReviewHelpful(p1)
    }
}

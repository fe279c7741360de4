/*
 * Writes each received string into the view model's reviewText state.
 */
package review

import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel

class ReviewExtraSetter(
    val viewModel: WriteReviewViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.reviewText.value = p1
    }
}

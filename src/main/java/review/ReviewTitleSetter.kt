/*
 * Writes each received string into the view model's savedName state.
 */
package review

import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel

class ReviewTitleSetter(
    val viewModel: WriteReviewViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.savedName.value = p1
    }
}

/*
 * Writes each received string into the view model's savedEmail state.
 */
package review

import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel

class ReviewTextSetter(
    val viewModel: WriteReviewViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.savedEmail.value = p1
    }
}

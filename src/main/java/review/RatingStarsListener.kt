/*
 * Copies a star rating from a UI callback into viewModel.rating, adding one when the default
 * locale lays out right to left.
 */
package review

import android.text.TextUtils
import android.view.View
import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel
import java.util.Locale

class RatingStarsListener(
    val viewModel: WriteReviewViewModel,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // Any argument that is not a Number fails this cast with ClassCastException.
        val newRating = (p1 as Number).toFloat()
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())

        // In right-to-left layouts the rating is shifted by one.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // For example, a reported 2.5 becomes 3.5 here.
            viewModel.rating.floatValue = newRating + 1
        } else {
            viewModel.rating.floatValue = newRating
        }
    }
}

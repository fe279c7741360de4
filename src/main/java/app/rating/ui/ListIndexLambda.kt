/*
 * Looks up the review at the given index and discards it; an index outside the list throws.
 */
package app.rating.ui

import app.review.CheckoutResponse

class ListIndexLambda(
    private val items: List<CheckoutResponse.ReviewItem>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val it = index
        items[it]
    }
}

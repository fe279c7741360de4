package review

import app.review.CheckoutResponse

/**
 * The review summary of each product id, as last loaded, kept so a product page shows it at once
 * while the reviews load again.
 */
class ReviewBaseline(entries: HashMap<String, CheckoutResponse.Bottomline2>?) {
    val entries: HashMap<String, CheckoutResponse.Bottomline2> = entries ?: HashMap()
}

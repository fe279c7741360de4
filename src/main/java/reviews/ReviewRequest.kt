package reviews

/**
 * Which product's reviews to load: its id, the variant shown when there is one, and its name and
 * handle for the "reviews_viewed" event.
 */
data class ReviewRequest(
    val productId: String,
    val variantId: String?,
    val productName: String?,
    val productHandle: String?
)

package app.review

import android.net.Uri

/**
 * A review the customer wrote for a product, ready to post to the store's review service: who
 * writes it, the star rating, title, text and the photos picked from the device.
 */
data class ReviewDraft(
    val name: String,
    val email: String,
    val rating: Int,
    val title: String,
    val body: String,
    val pictureUrls: List<Uri> = emptyList()
) {
    /** The writer's name, as the review services call it. */
    val author: String get() = name
    val displayName: String get() = name

    /** The review text, as the review services call it. */
    val message: String get() = body
    val content: String get() = body
    val reviewContent: String get() = body

    val reviewTitle: String get() = title
    val score: Int get() = rating

    /** The photos to attach. */
    val images: List<Uri> get() = pictureUrls
}

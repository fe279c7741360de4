/*
 * Holds a variant id and optional product handle, compared by value.
 */
package app.product

data class WishlistData(
    val variantId: String,
    val productHandle: String?
)

package app.rating

import app.wishlist.WishlistStatus

/**
 * Where the loading of a product's review pages stands; the same steps as a wishlist's pages.
 */
typealias RatingUiState = WishlistStatus

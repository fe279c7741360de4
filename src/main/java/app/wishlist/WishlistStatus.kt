package app.wishlist

/**
 * Where the wishlist's page loading stands. PAGINATION_EXHAUST means the last page came back and
 * no further page is requested.
 */
enum class WishlistStatus {
    IDLE,
    LOADING,
    PAGINATING,
    ERROR,
    PAGINATION_EXHAUST
}

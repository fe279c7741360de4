package hub

/**
 * What the address sheet lists while no search text is typed: the customer's saved addresses, or
 * the addresses near a map position. SHOW_SEARCH_ADDRESS marks the place search results.
 */
enum class SearchMode {
    SHOW_SAVED_ADDRESS,
    SHOW_NEARBY_ADDRESS,
    SHOW_SEARCH_ADDRESS,
}

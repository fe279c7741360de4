package search

import product.ProductItem

/**
 * One page of search results. totalCount counts every match of the search, not only this page.
 */
data class SearchPage(
    val products: List<ProductItem>,
    val endCursor: String?,
    val hasNextPage: Boolean,
    val totalCount: Int
)

package collection

import product.ProductItem

/**
 * One page of a collection's products. endCursor is where the next page starts; hasNextPage tells
 * whether there is one.
 */
data class CollectionPage(
    val title: String?,
    val endCursor: String?,
    val products: List<ProductItem>,
    val hasNextPage: Boolean
)

package sc

import com.shopify.buy3.Storefront

/**
 * The product a review is written for: the form shows its [name] and [imageUrl], and the review is
 * posted against [product].
 */
class ProductInfo(val product: Storefront.Product) {

    val name: String get() = product.title ?: ""

    /** The product's featured image, or null when it has none. */
    val imageUrl: String? get() = product.featuredImage?.url
}

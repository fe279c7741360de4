package app.product

/**
 * The product page's product: a product with the variant chosen on it.
 */
typealias ProductVariantItem = OmfProductVariant

package app.product

/** A product with the variant chosen on its detail screen. */
typealias ProductVariantData = OmfProductVariant

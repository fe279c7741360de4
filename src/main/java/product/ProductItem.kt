package product

import app.product.OmfProductVariant

/** A product as the store queries return it: the chosen variant's id and the product. */
typealias ProductItem = OmfProductVariant

package app.checkout

import com.network.core.dbo.cartProduct.CartProductEntity

/**
 * A cart row as the checkout sends it: the variant's id, its quantity and the product's handle,
 * which also names the product in the removal events.
 */
internal val CartProductEntity.variantId: String
    get() = variant

internal val CartProductEntity.quantity: Int
    get() = inCartCount

internal val CartProductEntity.name: String
    get() = handle

package app.product

import app.cart.CartProduct
import com.network.core.dbo.cartProduct.CartProductEntity

/**
 * Converts between the cart row the database keeps and the cart product the screens use. The
 * variant id is the row's key, and the product's handle travels with it.
 */
object CartProductMapper {
    fun toCartProduct(entity: CartProductEntity): CartProduct = CartProduct(
        entity.sellingPrice,
        entity.totalInventory,
        entity.inCartCount,
        entity.handle,
        entity.variant,
        entity.currency,
        entity.createdAt
    )

    fun toEntity(product: CartProduct): CartProductEntity = CartProductEntity(
        product.price,
        product.totalInventory,
        product.quantity,
        product.id,
        product.handle,
        product.createdAt,
        product.currencyCode
    )
}

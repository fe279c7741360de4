package app.mapper

import app.cart.CartProduct
import app.product.CartProductMapper
import com.network.core.dbo.cartProduct.CartProductEntity

/** The cart product a stored cart row stands for, see [CartProductMapper.toCartProduct]. */
fun CartProductEntity.toModel(): CartProduct = CartProductMapper.toCartProduct(this)

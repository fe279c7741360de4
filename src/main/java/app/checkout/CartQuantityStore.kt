package app.checkout

import app.account.StoreRepository
import app.cart.CartProduct
import app.product.CartProductMapper
import com.network.core.dbo.cartProduct.CartProductEntity

/** Every product of the local cart, as the quantity manager loads them when it starts. */
internal suspend fun StoreRepository.fetchAll(): List<CartProduct> =
    cartProductDao.getCartProducts().map { CartProductMapper.toCartProduct(it) }

/** A cart row's unit price and its currency's code, as the cart's total is worked out from. */
internal val CartProductEntity.price: Double
    get() = sellingPrice

internal val CartProductEntity.currencyCode: String
    get() = currency

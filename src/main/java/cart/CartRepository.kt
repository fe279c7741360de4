package cart

import com.network.core.dbo.cartProduct.CartProductEntity
import store.Store

/**
 * Suspend members need a coroutine caller; the others are called directly.
 */
interface CartRepository {
    suspend fun getCartProducts(): List<CartProductEntity>
    suspend fun saveCartProduct(product: CartProductEntity)

    fun applyCoupon(request: CouponRequest): Any
    fun getStore(): Store
    fun findCartProduct(handle: String): CartProductEntity
}

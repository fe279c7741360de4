package cart

import com.network.core.dbo.cartProduct.CartProductEntity
import kotlinx.coroutines.flow.Flow

/**
 * Suspend members need a coroutine caller; the others are called directly.
 */
interface CartRepository {
    suspend fun getCartProducts(): List<CartProductEntity>
    suspend fun saveCartProduct(product: CartProductEntity)
    suspend fun deleteAll()

    fun observeCartProducts(): Flow<List<CartProductEntity>>
    fun findCartProduct(handle: String): CartProductEntity?
}

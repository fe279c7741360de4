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

    /** The store and checkout repositories' names for [getCartProducts] and [saveCartProduct]. */
    suspend fun getAll(): List<CartProductEntity> = getCartProducts()

    suspend fun insert(product: CartProductEntity) = saveCartProduct(product)

    /** The row of one variant, keyed by the variant's id; null when it is not in the cart. */
    suspend fun getById(variant: String): CartProductEntity? =
        getCartProducts().firstOrNull { it.variant == variant }
}

/*
 * Removes one product variant from the cart by re-saving its stored cart entry with quantity zero,
 * then emitting the change, publishing an analytics event and calling the repository's push-token
 * registration. It can be called directly or used as a suspend lambda taking a CoroutineScope,
 * which it ignores.
 */
package app.checkout

import app.product.OmfProductVariant
import app.product.CartProductMapper
import analytics.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class RemoveCartItemAction(
    private val cartManager: CartManager,
    private val product: OmfProductVariant
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        with(cartManager) {
            // When no stored entry exists for this variant, it returns early without emitting,
            // logging analytics or registering.
            val currentEntity = repository.cartProductDao.getById(product.variantId) ?: return

            val cartProduct = CartProductMapper.toCartProduct(currentEntity).apply {
                quantity = 0
                repository.saveCartProduct(CartProductMapper.toEntity(this))
            }

            updateEvents.emit(cartProduct)
            analytics.publish(
                AnalyticsEvent(
                    "product_removed_from_cart", mapOf(
                        "product_name" to product.getDisplayName(),
                        "product_handle" to product.product.handle,
                        "variant_ID" to product.getVariantNumericId().orEmpty()
                    )
                )
            )
            repository.registerPushToken()
        }
    }
}

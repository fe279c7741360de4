package productdetail.logic

import androidx.compose.runtime.MutableState
import app.account.StoreRepository
import app.product.OmfProductVariant
import com.shopify.buy3.Storefront
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The fields of the variant chosen on the product, such as its selected options.
 */
internal fun OmfProductVariant.getAttributes(): Storefront.ProductVariant? = findVariantNode()

internal fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}

internal fun <T> MutableStateFlow<T>.setValue(value: T) {
    this.value = value
}

/**
 * Whether the size chart service holds a chart for the product [productId] of the shop [shopId].
 */
suspend fun StoreRepository.checkSizeInStock(shopId: String, productId: String): Boolean =
    hasKiwiSizing(productId, shopId)

package app.cart2

import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel

import kotlinx.coroutines.flow.collectLatest

import androidx.compose.runtime.MutableState

import app.product.OmfProductVariant
import app.wishlist.wishlistItems

suspend fun productInCartCheck(
    viewModel: ProductDetailViewModel,
    isInCart: MutableState<Boolean>,
    item: OmfProductVariant?
) {
    // Each emission's value is ignored; wishlistItems() is reread and isInCart set from it.
    viewModel.wishlistManager.wishlistFlow.collectLatest {
        isInCart.value =
            wishlistItems().map { it.variantId }.contains(item?.variantId)
    }
}

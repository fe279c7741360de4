package app.cart2

import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel

import kotlinx.coroutines.flow.collectLatest

import androidx.compose.runtime.MutableState

import app.product.OmfProductVariant
import app.prefs.AppPreferences

suspend fun productInCartCheck(
    viewModel: ProductDetailViewModel,
    isInCart: MutableState<Boolean>,
    item: OmfProductVariant?
) {
    // Each emission's value is ignored; the stored wishlist is reread and isInCart set from it.
    viewModel.wishlistManager.wishlistState.collectLatest {
        isInCart.value =
            AppPreferences.wishlist.map { it.variantId }.contains(item?.variantId)
    }
}

package com.evtatec.businesslogic.viewmodels.productDetail

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.account.StoreRepository
import analytics.AnalyticsManager
import app.main.push.MainAndroidViewModel
import app.checkout.IntegrationManager
import app.checkout.WishlistManager
import com.network.core.dto.boot.InitResponse
import events.AccountEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.network.NetworkPreference
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import productdetail.logic.ErrorHandlerElement
import productdetail.logic.ErrorStateLambda
import productdetail.logic.HideLoadingLambda
import productdetail.logic.LoadProductLambda
import productdetail.logic.ResetFlagLambda
import productdetail.logic.SetFlagTrueLambda
import productdetail.logic.ShowLoadingLambda

class ProductDetailViewModel(
    application: Application,
    val wishlistManager: WishlistManager,
    ratingManager: IntegrationManager,
    val appRepository: StoreRepository,
    val eventRepository: AnalyticsManager,
    val productDataSource: CoroutineDispatcher
) : MainAndroidViewModel(application) {

    val productStateFlow = MutableStateFlow<AccountEvents<OmfProductVariant>>(AccountEvents.IdleDiscountState)

    val selectedProduct = mutableStateOf<OmfProductVariant?>(null)

    val productId = mutableStateOf<String?>(null)

    val pendingMessage = mutableStateOf<String?>(null)

    val isInWishlist = mutableStateOf(false)

    val isLoading = mutableStateOf(false)

    val recentlyViewed = SnapshotStateList<OmfProductVariant>()

    val cancelHandle = ErrorHandlerElement()

    fun loadProduct() {
        // With no product id set, nothing is loaded and no completion handler is attached.
        val id = productId.value ?: return

        // The load runs on productDataSource with cancelHandle in its context, and viewModelScope
        // cancels it when the view model is cleared.
        val coroutine = viewModelScope.launch(
            productDataSource + cancelHandle,
            block = LoadProductLambda(this, id, null)
        )

        // invokeOnCompletion fires on success, failure and cancellation alike, so ErrorStateLambda
        // runs after every load.
        coroutine.invokeOnCompletion(ErrorStateLambda(this))
    }

    fun toggleWishlist() {
        val product = selectedProduct.value ?: return
        // Membership is decided by variantId against a fresh read of the stored wishlist, not by
        // comparing variant objects.
        val isCurrentlyInWishlist = AppPreferences.getWishlist()
            .map { it.variantId }
            .contains(product.variantId)
        if (isCurrentlyInWishlist) {
            wishlistManager.removeFromWishlist(
                product,
                onSuccess = HideLoadingLambda(this),
                onFailure = ShowLoadingLambda(this)
            )
        } else {
            wishlistManager.addToWishlist(
                product,
                onSuccess = SetFlagTrueLambda(this),
                onFailure = ResetFlagLambda(this)
            )
        }
    }

    /**
     * Unlike toggleWishlist, this works on any variant and ignores the outcome; isInWishlist is
     * not touched.
     */
    fun toggleWishlistFor(omfProduct: OmfProductVariant) {
        val isCurrentlyInWishlist = AppPreferences.getWishlist()
            .map { it.variantId }
            .contains(omfProduct.variantId)
        if (isCurrentlyInWishlist) {
            wishlistManager.removeFromWishlist(
                omfProduct,
                onSuccess = {

                },
                onFailure = {

                }
            )
        } else {
            wishlistManager.addToWishlist(
                omfProduct,
                onSuccess = {

                },
                onFailure = {

                }
            )
        }
    }

    companion object {
        /**
         * Returns null when there is no init response, no sizeChart integration, or a provider
         * other than kiwi. Both arguments go into the query string unchanged.
         */
        fun buildSizeChartUrl(storeUrl: String, productUrl: String): String? {
            val initResponse = NetworkPreference.initResponse ?: return null

            // Only the first sizeChart integration counts; any later ones are ignored.
            val aChart = initResponse.availableIntegrations
                ?.filter { it.integration == InitResponse.AvailableIntegrations.Integration.sizeChart }
                ?.firstOrNull() ?: return null

            return when (aChart.source) {
                InitResponse.AvailableIntegrations.IntegrationType.kiwi ->
                    "https://app.kiwisizing.com/size?shop=$storeUrl&product=$productUrl&source=appmaker"
                else -> null
            }
        }

        /**
         * A null product leaves isInWishlist as it was rather than resetting it to false.
         */
        fun updateWishlistState(product: OmfProductVariant?, vm: ProductDetailViewModel) {
            if (product != null) {
                vm.isInWishlist.value = AppPreferences.getWishlist()
                    .map { it.variantId }
                    .contains(product.variantId)
            }
        }
    }
}

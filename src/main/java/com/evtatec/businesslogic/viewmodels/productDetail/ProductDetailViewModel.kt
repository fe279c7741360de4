/*
 * Holds the state of one product page and starts the work that fills it. Product and
 * related-product loads run on viewModelScope with productDataSource as dispatcher, and
 * cancelHandle is added to their context. Their results land in productStateFlow and the Compose
 * state fields, and completion handlers are attached to the jobs. Wishlist toggles look up the
 * saved wishlist in AppPreferences by variantId and call wishlistManager to add or remove.
 * loadProduct needs productId to be set first, and toggleWishlist needs selectedProduct to be set.
 */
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
import com.shopify.buy3.Storefront
import productdetail.logic.ErrorHandlerElement
import productdetail.logic.ErrorStateLambda
import productdetail.logic.HideLoadingLambda
import productdetail.logic.IgnoreErrorLambda
import productdetail.logic.LoadOptionsLambda
import productdetail.logic.LoadProductLambda
import productdetail.logic.ResetFlagLambda
import productdetail.logic.SelectOptionsLambda
import productdetail.logic.SetFlagTrueLambda
import productdetail.logic.ShowLoadingLambda

/**
 * ratingManager is only a constructor parameter and is not kept. productDataSource is the
 * dispatcher the loads run on.
 */
class ProductDetailViewModel(
    application: Application,
    val wishlistManager: WishlistManager,
    ratingManager: IntegrationManager,
    val appRepository: StoreRepository,
    val eventRepository: AnalyticsManager,
    val productDataSource: CoroutineDispatcher
) : MainAndroidViewModel(application) {

    /**
     * Starts at AccountEvents.IdleDiscountState before any load has run.
     */
    val productStateFlow = MutableStateFlow<AccountEvents<OmfProductVariant>>(AccountEvents.IdleDiscountState)

    val selectedProduct = mutableStateOf<OmfProductVariant?>(null)

    /**
     * While this is null, loadProduct returns without launching anything.
     */
    val productId = mutableStateOf<String?>(null)

    val pendingMessage = mutableStateOf<String?>(null)

    /**
     * Written by updateWishlistState by comparing variantIds with the saved wishlist.
     */
    val isInWishlist = mutableStateOf(false)

    val isLoading = mutableStateOf(false)

    val recentlyViewed = SnapshotStateList<OmfProductVariant>()

    /**
     * Added to the context of every coroutine that selectOptions, loadRelatedProducts and
     * loadProduct launch.
     */
    val cancelHandle = ErrorHandlerElement()

    /** The product request's state, as the product page shows it. */
    val productState get() = productStateFlow

    /** The variant the page opens at, from its arguments; the loaded product selects it. */
    val variantId get() = pendingMessage

    /** Whether the size chart service holds a chart for the product shown. */
    val sizeChartAvailable get() = isLoading

    /** The products recommended with the one shown. */
    val relatedProducts get() = recentlyViewed

    /** The size chart page of [productType] in the shop [storeUrl], see [buildSizeChartUrl]. */
    fun sizeChartUrl(storeUrl: String, productType: String): String? = buildSizeChartUrl(storeUrl, productType)

    /**
     * Picks the variant of the product shown that has the chosen [options], see
     * [SelectOptionsLambda].
     */
    fun selectOptions(options: List<Storefront.SelectedOption>) {
        // Unlike the loads, this runs on viewModelScope's own dispatcher and not on
        // productDataSource.
        viewModelScope.launch(cancelHandle, block = SelectOptionsLambda(this, options))
    }

    /**
     * Loads the products recommended with [variant]; nothing happens without one. A failed load
     * keeps the ones loaded before.
     */
    fun loadRelatedProducts(variant: OmfProductVariant?) {
        if (variant == null) return
        // The "+" merges the dispatcher and cancelHandle into one context.
        viewModelScope.launch(productDataSource + cancelHandle, block = LoadOptionsLambda(this, variant))
            .invokeOnCompletion(IgnoreErrorLambda)
    }

    /**
     * Reads productId once at call time. A later change of productId does not affect a load that
     * has already started.
     */
    fun loadProduct() {
        val id = productId.value ?: return

        val coroutine = viewModelScope.launch(
            productDataSource + cancelHandle,
            block = LoadProductLambda(this, id)
        )

        // invokeOnCompletion runs ErrorStateLambda once the job ends. It gets a null cause on
        // success, or the throwable on failure or cancellation.
        coroutine.invokeOnCompletion(ErrorStateLambda(this))
    }

    /**
     * Wishlist membership is read from AppPreferences at each call, not from isInWishlist. For
     * example, with saved variantIds [A, B] and variant B selected, removeFromWishlist is called.
     */
    fun toggleWishlist() {
        val product = selectedProduct.value ?: return
        val isCurrentlyInWishlist = AppPreferences.getWishlist()
            .map { it.variantId }
            .contains(product.variantId)
        if (isCurrentlyInWishlist) {
            // Removal and addition each pass their own success and error callbacks built on this
            // model.
            wishlistManager.removeFromWishlist(
                product,
                onSuccess = HideLoadingLambda(this),
                onError = ShowLoadingLambda(this)
            )
        } else {
            wishlistManager.addToWishlist(
                product,
                onSuccess = SetFlagTrueLambda(this),
                onError = ResetFlagLambda(this)
            )
        }
    }

    /**
     * Does the same membership check for any variant given and ignores selectedProduct. The
     * callbacks given here have empty bodies, so the outcome changes no field of this model.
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
                onError = {

                }
            )
        } else {
            wishlistManager.addToWishlist(
                omfProduct,
                onSuccess = {

                },
                onError = {

                }
            )
        }
    }

    companion object {
        /**
         * Returns null when no init response is cached, when there is no sizeChart integration, or
         * when its source is not kiwi. sizeChartUrl passes productType in as productUrl.
         */
        fun buildSizeChartUrl(storeUrl: String, productUrl: String): String? {
            val initResponse = NetworkPreference.initResponse ?: return null

            // A null availableIntegrations and an empty match both fall through to return null.
            // When several integrations match, only the first one is used.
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
         * A null product leaves isInWishlist unchanged, so it keeps its previous value.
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

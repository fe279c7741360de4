/*
 * Keeps a wishlist of product variants in two places. One is the persisted list of variant ids and
 * handles stored in AppPreferences under WISHLIST. The other is an in-memory list, mirrored into a
 * StateFlow of Compose state lists for the UI. Construction starts a reload coroutine on the given
 * dispatcher; add, remove and reload each launch their own coroutine on Dispatchers.Default and
 * report back through callbacks. The wishlistItems list also serves as the lock for both the
 * preference edits and the in-memory updates.
 */
package app.checkout

import app.account.StoreRepository
import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import app.product.OmfProductVariant
import app.product.WishlistData
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import analytics.AnalyticsManager
import app.prefs.AppPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList as ComponentList
import androidx.compose.runtime.toMutableStateList
import analytics.AnalyticsEvent

class WishlistManager(context: Context, cacheManager: CoroutineDispatcher,private val repository: StoreRepository,private val analytics: AnalyticsManager,) {

    /**
     * This backing list can briefly hold duplicates; every publish to the state flow deduplicates
     * by variantId.
     */
    private val wishlistItems = ArrayList<OmfProductVariant>()
    private val wishlistErrorHandler = CoroutineErrorHandler()

    private val mutableWishlistState = MutableStateFlow(ComponentList<OmfProductVariant>())
    /**
     * It exposes the mutable flow itself, so outside code can assign to it as well.
     */
    val wishlistState = mutableWishlistState
    init {
        CoroutineScope(cacheManager).launch(block = WishlistReloadCoroutine(this))
    }

    fun addToWishlist(omfProduct: OmfProductVariant, onSuccess: () -> Unit, onError: (String) -> Unit) {
            CoroutineScope(Dispatchers.Default + wishlistErrorHandler).launch {
                val newVariant = listOf(WishlistData(omfProduct.variantId, omfProduct.product.handle))
                // Stored wishlist keeps one entry per variant
                synchronized(wishlistItems) {
                    // Appending and then deduplicating keeps the first occurrence, so re-adding a
                    // variant that is already stored leaves its stored position unchanged.
                    val wishlist = (AppPreferences.getWishlist() + newVariant).distinctBy { it.variantId }
                    val wishlistJson = Gson().toJson(wishlist)
                    AppPreferences.preferences.edit { putString("WISHLIST", wishlistJson) }
                }
                synchronized(wishlistItems) {
                    // In memory, the variant is removed and then appended, which moves it to the
                    // end; for example, [A,B] plus A becomes [B,A].
                    val updatedItems = wishlistItems.filterNot { it.variantId.equals(omfProduct.variantId) }.toMutableList()
                    updatedItems.add(omfProduct)
                    wishlistItems.clear()
                    wishlistItems.addAll(updatedItems)

                    mutableWishlistState.value = wishlistItems.distinctBy { it.variantId }.toMutableStateList()
                    Logger.log("OMF Product ${omfProduct.variantId} Added To WishList with size ${wishlistItems.size}")
                }
                val map = mapOf(
                    Pair("product_name", omfProduct.getDisplayName()),
                    Pair("product_handle", omfProduct.product.handle),
                    Pair("variant_ID", omfProduct.getVariantNumericId() ?: "")
                )
                analytics.publish(AnalyticsEvent("product_added_to_wishlist", map))
                onSuccess()
        }.invokeOnCompletion {
            it?.let {
                // A failure whose message is CancelOnStart is not reported; any other exception
                // goes to onError, with an empty string when it has no message.
                if (it.message != "CancelOnStart") {
                    onError(it.message ?: "")
                }
            }
        }
    }
    fun reloadWishlist(loadingState: Int,onError: (String) -> Unit,onLoaded: suspend (List<OmfProductVariant>, Int) -> Unit) {
        // Unlike add and remove, this passes every completion exception to onError, CancelOnStart
        // included.
        CoroutineScope(Dispatchers.Default + wishlistErrorHandler).launch {
                val wishlistProducts = repository.fetchProductsByHandlePairs(AppPreferences.getWishlist())
                // onLoaded runs before the in-memory list is updated, and its second argument is
                // always 1.
                onLoaded(wishlistProducts, 1)
                synchronized(wishlistItems) {
                    // Only loadingState 1 replaces the list; any other value appends, so existing
                    // [A] with fetched [A,B] becomes [A,A,B] and is published as [A,B].
                    if (loadingState == 1) wishlistItems.clear()
                    wishlistItems.addAll(wishlistProducts.distinctBy { it.variantId })
                    mutableWishlistState.value = wishlistItems.distinctBy { it.variantId }.toMutableStateList()
                }
            }.invokeOnCompletion { it?.let { onError(it.message ?: "") } }
    }
    fun removeFromWishlist(omfProduct: OmfProductVariant, onSuccess: () -> Unit, onError: (String) -> Unit) {
            CoroutineScope(Dispatchers.Default + wishlistErrorHandler).launch {
                    synchronized(wishlistItems) {
                        val wishlistJson = Gson().toJson(AppPreferences.getWishlist().filter { it.variantId != omfProduct.variantId })
                        AppPreferences.preferences.edit { putString("WISHLIST", wishlistJson) }
                    }

                    // onSuccess and the analytics event fire after the preference write but before
                    // the in-memory list and the state flow drop the item.
                    onSuccess()
                    val map = mapOf(
                        Pair("product_name", omfProduct.getDisplayName()),
                        Pair("product_handle", omfProduct.product.handle),
                        Pair("variant_ID", omfProduct.getVariantNumericId() ?: "")
                    )
                    analytics.publish(AnalyticsEvent("product_removed_from_wishlist", map))
                    synchronized(wishlistItems) {
                        val remainingItems = wishlistItems.filterNot { it.variantId.equals(omfProduct.variantId) }
                        wishlistItems.clear()
                        wishlistItems.addAll(remainingItems)
                        mutableWishlistState.value = wishlistItems.distinctBy { it.variantId }.toMutableStateList()
                        Logger.log("OMF Product ${omfProduct.variantId} Removed From WishList with size ${wishlistItems.size}")
                    }
            }.invokeOnCompletion {
                it?.let {
                    if (it.message != "CancelOnStart") {
                        onError(it.message ?: "")
                    }
                }
            }
    }
}

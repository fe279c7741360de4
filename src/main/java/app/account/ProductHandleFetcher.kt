/*
 * Starts one concurrent product lookup per wishlist entry and appends each pending result to the
 * caller's list, keyed by its variantId, in handle order. coroutineScope keeps run suspended until
 * every lookup ends. A thrown exception, or a result that is not an OmfProductVariant, becomes
 * null.
 */
package app.account

import logging.Logger
import app.product.OmfProductVariant
import app.product.WishlistData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class ProductHandleFetcher(
    private val handles: List<WishlistData>,
    private val deferredResults: MutableList<Pair<String, Deferred<OmfProductVariant?>>>,
    private val repository: StoreRepository
) {
    suspend fun run() {
        coroutineScope {
            for (i in handles.indices) {
                val deferred = async {
                    try {
                        // A missing handle is sent as an empty string.
                        repository.fetchProductByHandle(handles[i].productHandle.orEmpty()) as? OmfProductVariant
                    } catch (e: Exception) {
                        null
                    }
                }
                Logger.log("fetchProductsByHandle API CALL " + handles[i])
                deferredResults.add(Pair(handles[i].variantId, deferred))
            }
        }
    }
}

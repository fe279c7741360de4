/*
 * Starts one async product fetch per handle in the receiver scope. Each Deferred is appended to
 * the caller's list in handle order, so the caller awaits them afterwards. A fetch that throws an
 * Exception yields null rather than failing the scope.
 */
package app.account

import logging.Logger
import app.product.OmfProductVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun CoroutineScope.FetchProductsByHandles(
    handles: List<String>,
    deferred: MutableList<Deferred<OmfProductVariant?>>,
    repository: StoreRepository
) {
    handles
        .indices
        .forEach {
            val product = async{
                try {
                    repository.fetchProductByHandle(handles[it])
                } catch (e: Exception) {
                    null
                }
            }
            Logger.log("${"fetchProductsByHandle API CALL "}${handles[it]}")
            deferred += product
        }
}

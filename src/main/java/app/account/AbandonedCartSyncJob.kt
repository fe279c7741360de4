/*
 * Reports to the store backend whether the local cart currently holds items, then logs the
 * outcome. run waits one second, reads the cart rows through the repository's DAO and builds a
 * request that carries cartId in the fcmToken field and the stored device id. It then posts that
 * request for storeId.
 */
package app.account

import logging.Logger
import app.network.NetworkPreference
import com.network.core.dto.abandonedCart.AbandonedCartRequest
import com.network.core.dto.notify.NotifyInStockResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import kotlinx.coroutines.delay

internal class AbandonedCartSyncJob(
    private val repository: StoreRepository,
    private val cartId: String,
    private val storeId: String
) {
    suspend fun run() {
        delay(1000)
        // An empty cart reports "closed" (rows left at zero count as none); any item reports "opened".
        val state = if (repository.cartProductDao.getCartProducts().none { it.inCartCount > 0 }) "closed" else "opened"
        val request = AbandonedCartRequest(
            fcmToken = cartId,
            deviceId = NetworkPreference.getDeviceId(),
            state = state
        )
        // Every non-success response is cast to Failure, so its message is logged whichever
        // failure kind it is.
        when (val response = repository.apiService.postAbandonedCart(storeId, request)) {
            is ApiResponse.Success -> Logger.log("abandonedCart success state:" + request.state)
            else -> Logger.log(
                "abandonedCart Failed " + (response as ApiResponse.Failure<NotifyInStockResponse>).message()
            )
        }
    }
}

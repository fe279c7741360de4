package app.network

import com.skydoves.sandwich.ApiResponse
import okhttp3.ResponseBody

/**
 * Asks the merchant's backend to delete the signed-in customer's account. [appId] authorizes the
 * call, [customerId] is the customer's number and [customerToken] their access token; the merchant
 * is the one the app was started for. [userId], the customer's global id, is not sent.
 */
suspend fun NetworkApi.registerDevice(
    appId: String,
    customerId: String,
    userId: String,
    customerToken: String,
): ApiResponse<ResponseBody?> =
    deleteShopifyCustomer(appId, NetworkPreference.getMerchantId().orEmpty(), customerId, customerToken)

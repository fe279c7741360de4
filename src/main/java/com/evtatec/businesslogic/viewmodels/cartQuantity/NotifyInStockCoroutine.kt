/*
 * Asks the backend to notify this device when one product variant is back in stock. It builds a
 * request from the push token, the stored device id and the product details, then sends it with
 * the auth token through the cart view model's repository. A successful response shows a short
 * confirmation toast.
 */
package com.evtatec.businesslogic.viewmodels.cartQuantity

import android.widget.Toast
import com.network.core.dto.notify.NotifyInStockRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.NetworkPreference
import theme.omniful.hachiko.R

suspend fun notifyInStock(
    productHandle: String,
    variantId: String,
    productName: String,
    fcmToken: String,
    cartViewModel: CartViewModel,
    authToken: String
) {
    val request = NotifyInStockRequest(
        fcm_token = fcmToken,
        device_id = NetworkPreference.getDeviceId(),
        variant_id = variantId,
        product_handle = productHandle,
        product_name = productName
    )

    val response = cartViewModel.appRepository.notifyWhenInStock(authToken, request)

    if (response.is_success == true) {
       // Toasts must be created and shown on the main thread, so the code switches there from the
       // calling coroutine.
       withContext(Dispatchers.Main){
           Toast.makeText(
               cartViewModel.context, cartViewModel.context?.getString(
                   R.string.we_ll_inform_you_as_soon_as_the_item_is_available_again
               ), Toast.LENGTH_SHORT
           ).show() }
    }
    else {
        withContext(Dispatchers.Main) {
        }
    }
}

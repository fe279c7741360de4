package com.evtatec.businesslogic.viewmodels.cartQuantity

import app.account.StoreRepository
import app.network.NetworkPreference
import com.network.core.dto.notify.RegisterNotificationRequest

/** The signed-in customer's id in the store's graph (its Storefront id); null when signed out. */
fun NetworkPreference.getGraphId(): String? = getAccount()?.id

/**
 * Registers this device's messaging token with the store for a signed-in customer. The store's
 * device registration takes the device and its token only; the customer's graph id and the
 * delivery addresses have no field in it and are not sent.
 */
suspend fun StoreRepository.registerPush(
    fcmToken: String,
    graphToken: String,
    address1: String,
    address2: String,
    deliveryLocation: String
) {
    registerNotification(
        NetworkPreference.getMerchantId() ?: return,
        RegisterNotificationRequest(NetworkPreference.getDeviceId(), fcmToken)
    )
}

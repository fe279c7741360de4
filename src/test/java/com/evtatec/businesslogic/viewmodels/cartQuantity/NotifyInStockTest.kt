/*
 * Checks the top-level notifyInStock function against a LocalShop. A back-in-stock request for a
 * sold-out variant is posted to the notification requests endpoint, recorded by the merchant and
 * confirmed with a toast. A request the server refuses shows no toast. The helper runs the call on
 * an IO coroutine, waits for the job to finish, then hands the shop to the test's checks.
 */
package com.evtatec.businesslogic.viewmodels.cartQuantity

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.eventually
import app.network.NetworkPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotifyInStockTest {

    /** Asks for a back-in-stock push of Linen Shirt M / White (sold out) as the product page does, on the sample merchant's server. */
    private fun ask(variant: String, check: (LocalShop) -> Unit) = LocalShop().use { shop ->
        NetworkPreference.preferences.edit().putString("device_id", "android-1").commit()
        // The device id written just above must be in place before this call, since the request
        // body carries it.
        val job = CoroutineScope(Dispatchers.IO).launch {
            notifyInStock("linen-shirt", variant, "Linen Shirt - M / White", "fcm-1", shop.cartViewModel, "1")
        }
        // eventually polls until the launched call has finished, so the checks see its request and
        // toast.
        eventually { job.isCompleted }
        check(shop)
    }

    @Test
    fun aSoldOutVariantIsRegisteredForABackInStockPush() = ask("gid://shopify/ProductVariant/80012") { shop ->
        val sent = shop.backend.requests.last()
        // substringAfter('/') drops the host so only the path is compared. The trailing 1 is the
        // Merchant_id header.
        assertEquals("POST app_builder/public/v1/notification_requests 1", "${sent.method} ${sent.target.substringAfter('/')} ${sent.headers["Merchant_id"]}")
        assertEquals("""{"fcm_token":"fcm-1","device_id":"android-1","notification_type":"back_in_stock","product_handle":"linen-shirt",""" +
            """"variant_id":"gid://shopify/ProductVariant/80012","product_name":"Linen Shirt - M / White"}""", sent.body)
        // The sample merchant's server also keeps the request, read back here by its variant_id.
        assertEquals(listOf("gid://shopify/ProductVariant/80012"), shop.backend.merchant.notificationRequests.map { it["variant_id"].asString })
        assertEquals("We'll inform you as soon as the item is available again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRequestTheServerRefusesShowsNoMessage() = ask("") {
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}

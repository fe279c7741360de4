package com.evtatec.businesslogic.viewmodels.cartQuantity

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.eventually
import app.graph.LocalStorefront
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

    /** Asks for a back-in-stock push as the product page does, on a merchant server that answers [answer]. */
    private fun ask(answer: String, check: (LocalShop) -> Unit) =
        LocalShop(LocalStorefront("{}"), answers = mapOf("/app_builder/public/v1/notification_requests" to answer)).use { shop ->
            NetworkPreference.preferences.edit().putString("device_id", "android-1").commit()
            val job = CoroutineScope(Dispatchers.IO).launch {
                notifyInStock("shirt", "gid://shopify/ProductVariant/12", "Shirt - M", "fcm-1", shop.cartViewModel, "m-1")
            }
            eventually { job.isCompleted }
            check(shop)
        }

    @Test
    fun aSoldOutVariantIsRegisteredForABackInStockPush() = ask("""{"is_success":true,"status_code":200}""") { shop ->
        assertEquals("""POST /app_builder/public/v1/notification_requests m-1 {"fcm_token":"fcm-1","device_id":"android-1",""" +
            """"notification_type":"back_in_stock","product_handle":"shirt","variant_id":"gid://shopify/ProductVariant/12","product_name":"Shirt - M"}""",
            shop.merchant.last())
        assertEquals("We'll inform you as soon as the item is available again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRequestTheServerDoesNotConfirmShowsNoMessage() = ask("""{"status_code":422}""") {
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}

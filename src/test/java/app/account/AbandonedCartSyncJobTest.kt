/*
 * Runs the abandoned-cart job twice on the app repository: first with an empty cart, then after
 * one product is inserted. It checks the two notification requests posted, "closed" for the empty
 * cart and then "opened".
 */
package app.account

import android.app.Application
import androidx.core.content.edit
import app.di.LocalBackend
import app.network.NetworkPreference
import com.network.core.dbo.cartProduct.CartProductEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbandonedCartSyncJobTest {

    private val backend = LocalBackend()

    @After
    fun stop() = backend.close()

    @Test
    fun theCartIsReportedOpenWhileItHoldsItemsAndClosedWhenEmpty() {
        // This device id is sent as device_id in the request body.
        NetworkPreference.preferences.edit { putString("device_id", "android-1") }
        val store = backend.component().appRepository.get()
        runBlocking {
            // "cart-1" is sent as fcm_token and "1" as the Merchant_id header, as the expected
            // strings show.
            AbandonedCartSyncJob(store, "cart-1", "1").run()
            store.cartProductDao.insert(CartProductEntity(9.5, 3, 1, "gid://shopify/ProductVariant/1", "cap", "2024-01-01", "USD"))
            AbandonedCartSyncJob(store, "cart-1", "1").run()
        }
        val sent = """POST prodapi.storefront.example/app_builder/public/v1/notification_requests 1 """ +
            """{"fcm_token":"cart-1","device_id":"android-1","notification_type":"abandoned_cart","state":"""
        // Each request is rendered as itself, then its Merchant_id header, then its body. The list
        // order pins "closed" before "opened".
        assertEquals(listOf("$sent\"closed\"}", "$sent\"opened\"}"), backend.requests.map { "$it ${it.headers["Merchant_id"]} ${it.body}" })
    }
}

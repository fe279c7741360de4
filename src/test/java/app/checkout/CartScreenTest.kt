/*
 * Drives the running app's cart screen against a local Storefront server. `cart()` seeds the cart
 * database and a gift card through the app's own dependency component, then opens the cart. The
 * tests then apply and remove a coupon and the gift card through the UI, and complete a checkout
 * from the server side. Toasts and screens follow network round trips, so they are waited for by
 * idling the main looper. Analytics events are read back from the OMFLogger log tag.
 */
package app.checkout

import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.LocalBackend
import com.evtatec.app.AppApplication
import com.evtatec.app.RunningApp
import com.network.core.dbo.cartProduct.CartProductEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import servers.StorefrontServer

/** Steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class CartScreenSteps {

    /** The app on the sample shop with two Linen Shirts and a Straw Hat in its cart, the gift card GIFT-ABCD-WXYZ on the checkout. */
    protected fun cart(): RunningApp = RunningApp(LocalBackend().apply { storefront = StorefrontServer() }).also { app ->
        val component = ApplicationProvider.getApplicationContext<AppApplication>().generatedComponent() as AppComponent
        // Seeding happens before the screen opens, so its first load already has these lines and
        // the gift card.
        runBlocking {
            // Two shirts at 40.0 and one hat at 25.0, $105.00 in all, which the totals in the
            // purchase tests build on.
            component.database.get().getCartProductDao().insert(CartProductEntity(40.0, 6, 2, "gid://shopify/ProductVariant/80011", "linen-shirt", "1", "USD"))
            component.database.get().getCartProductDao().insert(CartProductEntity(25.0, 5, 1, "gid://shopify/ProductVariant/80021", "straw-hat", "2", "USD"))
            component.productRepository.get().applyGiftCard("GIFT-ABCD-WXYZ")
        }
        app.open("cart_screen")
        // The masked card shows only its last four characters, so waiting for them means the
        // checkout has loaded with the card on it.
        app.await("****WXYZ")
    }

    /**
     * Idles 50 ms at a time until the latest toast matches; the time limit is the one
     * `backend.until` applies.
     */
    protected fun RunningApp.toast(text: String) = backend.until { idle(50); ShadowToast.getTextOfLatestToast() == text }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CartScreenTest : CartScreenSteps() {

    @Test
    fun theCartShowsItsLinesWithNoPageToLoadAndTakesCouponsAndGiftCardsOff() = cart().use { app ->
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Linen Shirt ", "Straw Hat ", "****WXYZ", "Proceed to payment")))
        // The cart screen must load without any request whose target mentions pages.
        assertEquals(emptyList<Any>(), app.backend.requests.filter { "pages" in it.target })

        // The shop takes no code it does not know.
        app.click("Avail offers & coupons")
        // A code the shop does not know is tried first, and the failure toast must appear before a
        // valid code is tried.
        app.type("Enter coupon code", "BOGUS")
        app.clickInDialog("Apply")
        app.toast("Failed to apply coupon")
        app.click("Avail offers & coupons")
        app.type("Enter coupon code", "TAKE5")
        app.clickInDialog("Apply")
        app.toast("Coupon applied successfully")
        app.await("TAKE5")

        // Clicks the control placed after the coupon's text, the one that removes it.
        app.clickBeside("TAKE5", after = true)
        app.toast("Coupon removed successfully")
        app.clickBeside("****WXYZ", after = true)
        app.toast("Gift card removed successfully")
        // Each event name is the text between "AnalyticsEvent(name=" and the first comma of the
        // logged line.
        val events = ShadowLog.getLogsForTag("OMFLogger").map { it.msg.substringAfter("event : AnalyticsEvent(name=").substringBefore(",") }
        // The gift card event comes first because the card was applied while the cart was seeded,
        // before any coupon.
        assertEquals(listOf("gift_card_applied", "coupon_applied", "coupon_removed", "gift_card_removed"), events.filter { it.startsWith("coupon") || it.startsWith("gift") })
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CheckoutPaymentTest : CartScreenSteps() {

    @Test
    fun payingInTheCheckoutEndsOnTheOrderPlacedScreen() = cart().use { app ->
        app.click("Proceed to payment")
        // Skipping the login dialog goes on to the checkout without signing in.
        app.clickInDialog("Skip")
        assertEquals("cart_view_screen", app.route)
        // The customer pays on the checkout's web page, to be delivered.
        val shop = app.backend.storefront!!.state
        // The last checkout gets a country so the order is for delivery, and the next line
        // completes it as if it had been paid on the web page.
        shop.checkouts.values.last().shippingAddress = mutableMapOf("country" to "United States")
        shop.complete(shop.checkouts.values.last(), "https://shop.example")
        // The app notices the completed checkout and shows its success screen, with the delivery
        // message checked next.
        app.await("Order placed successfully")
        assertTrue(app.texts().contains("We are processing it and will deliver it to your address soon"))
    }
}

package app.checkout

import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CartScreenTest {

    private fun money(amount: String) = """{"amount":"$amount","currencyCode":"USD"}"""
    private fun line(n: Int, title: String, quantity: Int) = """{"id":"gid://shopify/CheckoutLineItem/$n","title":"$title","quantity":$quantity,
        "variant":{"id":"gid://shopify/ProductVariant/$n","title":"Default","price":${money("10.0")},"quantityAvailable":5,"availableForSale":true,
        "product":{"id":"gid://shopify/Product/$n","handle":"p$n","title":"$title"}}}"""
    private val card = """"appliedGiftCards":[{"id":"gid://shopify/AppliedGiftCard/7","lastCharacters":"WXYZ","amountUsed":${money("5.0")},"balance":${money("20.0")}}]"""
    private val code = """"discountApplications":{"nodes":[{"__typename":"DiscountCodeApplication","code":"SAVE10","applicable":true,"value":{"__typename":"MoneyV2","amount":"5.0","currencyCode":"USD"}}]}"""

    /** Checkout c1 with a shirt (two) and a cap, and [more] fields. */
    private fun checkout(vararg more: String) = """{"__typename":"Checkout","id":"gid://shopify/Checkout/c1","webUrl":"https://shop.example/checkouts/c1",
        "totalPrice":${money("30.0")},"subtotalPrice":${money("30.0")},"paymentDue":${money("30.0")},
        "lineItems":{"nodes":[${line(1, "Shirt", 2)},${line(2, "Cap", 1)}]}${more.joinToString("") { ",$it" }}}"""

    private fun RunningApp.shop(root: String, checkout: String) =
        backend.answer(root, if (root == "node") """{"data":{"node":$checkout}}""" else """{"data":{"$root":{"checkout":$checkout}}}""")

    /** The app on the home page with a shirt (two) and a cap in its cart, the shop holding them with a gift card on the checkout. */
    private fun cart(): RunningApp = RunningApp().also { app ->
        listOf("checkoutCreate", "checkoutLineItemsUpdate", "node").forEach { app.shop(it, checkout(card)) }
        val dao = (ApplicationProvider.getApplicationContext<AppApplication>().generatedComponent() as AppComponent).database.get().getCartProductDao()
        runBlocking {
            dao.insert(CartProductEntity(10.0, 5, 2, "gid://shopify/ProductVariant/1", "p1", "1", "USD"))
            dao.insert(CartProductEntity(10.0, 5, 1, "gid://shopify/ProductVariant/2", "p2", "2", "USD"))
        }
        app.open("cart_screen")
        app.await("Cap ")
    }

    private fun RunningApp.toast(text: String) = backend.until { idle(50); ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun theCartShowsItsLinesWithNoPageToLoadAndTakesCouponsAndGiftCardsOff() = cart().use { app ->
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Shirt ", "Cap ", "****WXYZ", "Proceed to payment")))
        assertEquals(emptyList<Any>(), app.backend.requests.filter { "pages" in it.target })

        // The shop takes no code it does not know.
        app.shop("checkoutDiscountCodeApplyV2", checkout(card))
        app.click("Avail offers & coupons")
        app.type("Enter coupon code", "BOGUS")
        app.clickInDialog("Apply")
        app.toast("Failed to apply coupon")
        app.shop("checkoutDiscountCodeApplyV2", checkout(card, code))
        app.click("Avail offers & coupons")
        app.type("Enter coupon code", "SAVE10")
        app.clickInDialog("Apply")
        app.toast("Coupon applied successfully")
        app.await("SAVE10")

        app.shop("checkoutDiscountCodeRemove", checkout(card))
        app.clickBeside("SAVE10", after = true)
        app.toast("Coupon removed successfully")
        app.shop("checkoutGiftCardRemoveV2", checkout())
        app.clickBeside("****WXYZ", after = true)
        app.toast("Gift card removed successfully")
        val events = ShadowLog.getLogsForTag("OMFLogger").map { it.msg.substringAfter("event : AnalyticsEvent(name=").substringBefore(",") }
        assertEquals(listOf("coupon_applied", "coupon_removed", "gift_card_removed"), events.filter { it.startsWith("coupon") || it.startsWith("gift") })
    }

    @Test
    fun payingInTheCheckoutEndsOnTheOrderPlacedScreen() = cart().use { app ->
        app.click("Proceed to payment")
        app.clickInDialog("Skip")
        assertEquals("cart_view_screen", app.route)
        // The customer pays; the shop's checkout is completed with a delivery address.
        app.shop("node", checkout(""""completedAt":"2030-01-01T10:00:00Z","shippingAddress":{"country":"US"}"""))
        app.await("Order placed successfully")
        assertTrue(app.texts().contains("We are processing it and will deliver it to your address soon"))
    }
}

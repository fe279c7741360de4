/*
 * Runs whole purchase journeys in the app against a local Storefront server, each test in its own
 * app process. The steps put a shirt in the cart from the home grid. `payNow` pays by posting the
 * checkout page's own form, and `logIn` signs in the sample customer from the login screen. The
 * tests check a fresh checkout after a purchase, checkouts and orders tied to a customer, coupons
 * and gift card totals, the returns page, and delivery notes. Server state is read through `shop`,
 * synchronized on it where the server may still be writing.
 */
package app.checkout

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.di.LocalBackend
import app.prefs.AppPreferences
import com.evtatec.app.RunningApp
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import servers.StorefrontServer

/** Steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class PurchaseSteps : CartScreenSteps() {

    /** The sample shop's app at its home page, a Linen Shirt ($40) put in the cart from the home grid and the Cart tab open. */
    protected fun shirtInCart(): RunningApp = RunningApp(boot = null).also { app ->
        app.await("Linen Shirt")
        // The card must be on screen before its Add button is clicked; the cart count of 1 then
        // confirms the add.
        app.awaitCard("Linen Shirt")
        app.click("Add")
        app.await("1")
        app.click("Cart")
        app.await("Proceed to payment")
    }

    /** Pays on the checkout page the app opened, as its "Pay now" form does: the form is posted to its action. */
    protected fun RunningApp.payNow() {
        // The checkout URL is read from the saved state of the entry beneath the current one,
        // where the app left it when it opened the web view.
        val page = URL(activity.appNavigator.navController.previousBackStackEntry!!.savedStateHandle.get<String>("WebViewArgument"))
        // Only this exact form markup matches; the action may be relative and is resolved against
        // the page URL below.
        val action = Regex("""<form method=post action="([^"]+)">""").find(page.readText())!!.groupValues[1]
        with(URL(page, action).openConnection() as HttpURLConnection) {
            requestMethod = "POST"
            doOutput = true
            // Closing the stream without writing sends an empty POST body.
            outputStream.close()
            assertEquals(200, responseCode)
        }
    }

    protected fun RunningApp.logIn() {
        // Only valid on the login screen; the tests reach it from the cart dialog or the Account
        // tab.
        assertEquals("login_screen", route)
        type("Email", "ann@shop.example")
        type("Password", "sunny-days")
        click("Continue")
    }

    /**
     * The server's state, shared with its request threads.
     */
    protected val RunningApp.shop get() = backend.storefront!!.state
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SecondPurchaseTest : PurchaseSteps() {

    @Test
    fun afterAPurchaseTheNextItemStartsAFreshCheckout() = shirtInCart().use { app ->
        app.click("Proceed to payment")
        app.clickInDialog("Skip")
        // Before payment there is exactly one checkout.
        val paid = app.shop.checkouts.values.single()
        app.payNow()
        app.await("Order placed successfully")
        // After the success screen the app returns to home.
        app.backend.until { app.idle(50); app.route == "home_screen" }
        // The paid checkout and its cart are let go of.
        assertEquals(null, AppPreferences.preferences.getString("checkout_id", null))

        app.await("Linen Shirt")
        app.awaitCard("Linen Shirt")
        app.click("Add")
        // A request is kept as it arrives, before the stand-in has made the checkout: wait for the checkout itself.
        app.backend.until { app.idle(50); synchronized(app.shop) { app.shop.checkouts.size > 1 } }
        val fresh = app.shop.checkouts.values.last()
        // The new item starts a checkout other than the paid one, holding just the one shirt.
        assertNotEquals(paid, fresh)
        assertEquals(listOf("80011 1"), fresh.lines.map { "${it.variant.id} ${it.quantity}" })
        app.click("Cart")
        app.await("Proceed to payment")
        assertEquals(listOf("Linen Shirt "), app.texts().filter { it.startsWith("Linen Shirt") })
        // The stored checkout id now names the fresh checkout.
        assertEquals(fresh.id, AppPreferences.preferences.getString("checkout_id", null))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class LoginFromCartTest : PurchaseSteps() {

    @Test
    fun theCheckoutOpenedAfterLoggingInFromTheCartIsTheCustomers() = shirtInCart().use { app ->
        app.click("Proceed to payment")
        // Choosing Log in in the dialog leads to the login screen, and after it back to the
        // checkout view.
        app.clickInDialog("Log in")
        app.logIn()
        app.backend.until { app.idle(50); app.route == "cart_view_screen" }
        // The checkout was associated with the customer before its page opened.
        assertEquals("ann@shop.example", app.shop.checkouts.values.single().customer?.email)
        app.payNow()
        // The order placed from that checkout belongs to the same customer.
        assertEquals("ann@shop.example", app.shop.orders.single().customer?.email)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class LoginFromAccountTest : PurchaseSteps() {

    @Test
    fun aLoginFromTheAccountTabOpensNoCheckoutWhenTheCartIsOpenedLater() = shirtInCart().use { app ->
        app.click("Account")
        app.click("Log in / Sign up")
        app.logIn()
        app.backend.until { app.idle(50); app.route == "home_screen" }
        app.click("Cart")
        app.await("Proceed to payment")
        // Two seconds of idling give a checkout the chance to open; the route must still be home,
        // with no checkout view.
        app.idle(2000)
        assertEquals("home_screen", app.route)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class PercentageCouponTest : PurchaseSteps() {

    /**
     * Uses the seeded cart of $105.00.
     */
    @Test
    fun aPercentageCodeShowsAsAnAppliedCouponWithItsSavingAndIsTakenOff() = cart().use { app ->
        app.click("Avail offers & coupons")
        app.type("Enter coupon code", "SUMMER10")
        app.clickInDialog("Apply")
        app.toast("Coupon applied successfully")
        app.await("SUMMER10")
        // 10% of $105.00 of shirts and a hat.
        assertTrue(app.texts().toString(), app.texts().contains("-$10.50"))
        app.clickBeside("SUMMER10", after = true)
        app.toast("Coupon removed successfully")
        app.backend.until { app.idle(50); "SUMMER10" !in app.texts() }
        // After removal, the server's checkout carries no discount.
        assertEquals(null, app.shop.checkouts.values.single().discount)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class GiftCardTotalTest : PurchaseSteps() {

    @Test
    fun withAGiftCardTheTotalAndThePayBarShowWhatIsLeftToPay() = cart().use { app ->
        // $105.00 with 8% tax is $113.40, of which the gift card pays $50.00.
        val texts = app.texts()
        // The amount right after the "Total amount" label.
        assertEquals("$63.40", texts[texts.indexOf("Total amount") + 1])
        // The same amount appears twice, in the total and in the pay bar.
        assertEquals(2, texts.count { it == "$63.40" })
        // The server's payment due agrees with what the screen shows.
        assertEquals("63.40", app.shop.totals(app.shop.checkouts.values.single()).paymentDue.toPlainString())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ReturnPageTest : PurchaseSteps() {

    /**
     * A returns integration, swapped into the boot config in place of the empty integrations list.
     */
    private val returns = """"integrations":[{"type":"order_return_exchange","source":"kiwi","is_enabled":true}]"""

    @Test
    fun theReturnPageOpensWithTheOrdersNameAndEmailFilledIn() =
        RunningApp(LocalBackend().apply { storefront = StorefrontServer() }, RunningApp.BOOT.replace(""""integrations":[]""", returns)).use { app ->
            // Ann's order of a Linen Shirt, paid and then fulfilled by the merchant.
            app.backend.storefront!!.run("""mutation { checkoutCreate(input: {email: "ann@shop.example",
                lineItems: [{variantId: "gid://shopify/ProductVariant/80011", quantity: 1}]}) { checkout { id } } }""")
            // The completed order is marked fulfilled, so the order screen offers a return.
            val order = app.shop.complete(app.shop.checkouts.values.single(), "https://shop.example").apply { fulfillmentStatus = "FULFILLED" }
            // The order tracking route takes the order's number and key.
            app.open("track_order_screen/${order.number}/key=${order.key}")
            app.await("Return or exchange")
            app.click("Return or exchange")
            assertEquals("web_view_return_screen", app.route)
            // Exactly one WebView must be in the window.
            val view = webViews(app.activity.window.decorView).single()
            val page = shadowOf(view)
            assertEquals("https://app.shipway.com/returns/?shop=${LocalBackend.shopDomain}", page.lastLoadedUrl)
            // The returns page has loaded.
            page.webViewClient.onPageFinished(view, page.lastLoadedUrl)
            val filled = page.lastEvaluatedJavascript
            // `JSONObject.quote` adds quotes and escapes, so each value must appear as a quoted
            // string literal in the script.
            assertTrue(filled, JSONObject.quote(order.name) in filled && JSONObject.quote("ann@shop.example") in filled)
            // The device is online, so the loaded page is not covered by the error card.
            app.idle()
            // Idling lets any error card appear before the screen's texts are checked for one.
            assertTrue(app.texts().toString(), "Uh oh, an error occurred" !in app.texts())
        }

    /**
     * Walks the view tree depth first and collects every WebView it finds.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class DeliveryNoteTest : PurchaseSteps() {

    @Test
    fun aWrittenNoteGoesWithTheCheckoutAndItsEventReachesTheTrackers() = shirtInCart().use { app ->
        app.click("Write a note")
        // An instruction over 250 characters is not taken.
        app.typeInDialog("Enter text instruction", "x".repeat(251))
        // The 251-character text is refused, leaving the field empty and the counter at 0 of 250.
        app.await("0 /250")
        app.typeInDialog("Enter text instruction", "Gate 12")
        app.clickInDialog("Save instructions")
        app.click("Proceed to payment")
        app.clickInDialog("Skip")
        // Polls the server until the single checkout carries the saved note, reading it under the
        // state's lock.
        app.backend.until { synchronized(app.shop) { app.shop.checkouts.values.single().note } == "Gate 12" }
        // The app logs the instruction event with the note's text as its parameter.
        app.backend.until { ShadowLog.getLogsForTag("OMFLogger").any { it.msg == "event : AnalyticsEvent(name=delivery_instruction_selected, params={instruction=Gate 12})" } }
    }
}

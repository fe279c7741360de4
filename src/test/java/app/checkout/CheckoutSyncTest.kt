/*
 * Checks that the checkout repository creates a Storefront checkout from the cart rows and then
 * keeps it in step with them. A later refresh adds, updates and associates the signed-in customer,
 * and quick successive loads collapse into one. A checkout the shop refuses clears the local cart
 * and the stored checkout id. Server state is inspected through `shop.state`, and the sent root
 * calls through `shop.calls()` or the backend's documents.
 */
package app.checkout

import android.app.Application
import app.checkout.LocalShop.Companion.eventually
import app.network.NetworkPreference
import app.prefs.AppPreferences
import discount.CartModel
import events.AccountEvents
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The checkout following the cart, on the sample shop's catalog: Linen Shirts (80011), a Straw Hat (80021), Sandals (80031). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutSyncTest {

    @Test
    fun theCheckoutIsCreatedFromTheCartAndThenFollowsIt() = LocalShop().use { shop ->
        shop.put(80011, 2)
        shop.put(80021, 1)
        // The first refresh sends a create with both lines, followed by a line update with an
        // empty list.
        runBlocking { shop.checkout.refreshCheckout() }
        val id = shop.checkout.checkoutId
        assertEquals(listOf(
            """checkoutCreate(input:{lineItems:[{quantity:2,variantId:"gid://shopify/ProductVariant/80011"},{quantity:1,variantId:"gid://shopify/ProductVariant/80021"}],allowPartialAddresses:true})""",
            """checkoutLineItemsUpdate(checkoutId:"$id",lineItems:[])"""
        ), shop.calls())
        // The created checkout's id is stored under "checkout_id" in the preferences.
        assertEquals(id, AppPreferences.preferences.getString("checkout_id", null))

        // The shirts go to 3, the hat leaves the cart and the sandals join it, with a signed-in customer.
        runBlocking { shop.db.getCartProductDao().deleteAll() }
        shop.put(80011, 3)
        shop.put(80031, 1)
        val token = shop.state.issueToken(shop.state.customers.single())
        NetworkPreference.setAccessToken(token.value)
        // The token expires 3,600,000 ms (one hour) from now, so the refresh treats the customer
        // as signed in.
        NetworkPreference.setAccessTokenExpireMillis(System.currentTimeMillis() + 3_600_000)
        val synced = runBlocking { shop.checkout.refreshCheckout() }
        // `drop(2)` skips the first refresh's two calls. The second refresh fetches the checkout,
        // adds the new line, updates the rest and then associates the customer, in that order.
        assertEquals(listOf("node", "checkoutLineItemsAdd", "checkoutLineItemsUpdate", "checkoutCustomerAssociateV2"),
            shop.calls().drop(2).map { it.substringBefore('(') })
        val kept = shop.state.checkout(id)!!
        // The server's checkout has the shirts at 3 and the sandals at 1, the hat is gone, and it
        // belongs to the signed-in customer.
        assertEquals(listOf("80011 3", "80031 1", "ann@shop.example"), kept.lines.map { "${it.variant.id} ${it.quantity}" } + kept.customer!!.email)
        assertEquals(listOf(3, 1), synced.lineItems.nodes.map { it.quantity })
        assertEquals(synced, shop.checkout.currentCheckout)
    }

    @Test
    fun theCartScreenShowsOnlyTheLastOfQuickLoadsAndThenItsFailure() = LocalShop().use { shop ->
        shop.put(80011, 2)
        shop.put(80021, 1)
        val model = shop.cartViewModel
        shop.checkout.loadCheckout()
        shop.checkout.loadCheckout()
        eventually { model.cartState.value is AccountEvents.ResultEvent }
        // The quantity in the model is 3, the two shirts and the hat.
        assertEquals(AccountEvents.ResultEvent(CartModel(shop.checkout.currentCheckout, 3)), model.cartState.value)
        // The first load was replaced within its 500 ms, so only one create and one update went out.
        assertEquals(2, shop.backend.documents.size)

        // The fetch and the line update are both answered with errors, so the next load can only
        // fail.
        for (root in listOf("node", "checkoutLineItemsUpdate")) shop.backend.answer(root, """{"errors":[{"message":"Throttled"}]}""")
        shop.checkout.loadCheckout()
        eventually { model.cartState.value is AccountEvents.ErrorEvent }
        // A failed load is reported with the message "checkout Null".
        assertEquals(AccountEvents.ErrorEvent("checkout Null"), model.cartState.value)
    }

    @Test
    fun aCheckoutTheShopRefusesDropsTheLocalCart() = LocalShop().use { shop ->
        shop.backend.answer("checkoutCreate", """{"data":{"checkoutCreate":{"checkout":null,"checkoutUserErrors":[{"field":["lineItems","0","quantity"]}]}}}""")
        shop.put(80011, 2)
        shop.put(80021, 1)
        shop.put(80031, 0)
        // The refresh throws with the same "checkout Null" message.
        assertEquals("checkout Null", assertThrows(Exception::class.java) { runBlocking { shop.checkout.refreshCheckout() } }.message)
        eventually { runBlocking { shop.db.getCartProductDao().getAll() }.isEmpty() }
        // Two removal events are published while the rows are cleared.
        eventually { shop.events() == listOf("product_removed_from_cart", "product_removed_from_cart") }
        // Both the in-memory checkout id and its stored copy are cleared.
        assertNull(shop.checkout.checkoutId)
        assertNull(AppPreferences.preferences.getString("checkout_id", null))
    }
}

package app.checkout

import android.app.Application
import app.checkout.LocalShop.Companion.calls
import app.checkout.LocalShop.Companion.checkout
import app.checkout.LocalShop.Companion.eventually
import app.graph.LocalStorefront
import app.network.NetworkPreference
import app.prefs.AppPreferences
import com.network.core.dbo.cartProduct.CartProductEntity
import discount.CartModel
import events.AccountEvents
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutSyncTest {

    private fun LocalShop.put(variant: Int, quantity: Int) = runBlocking {
        db.getCartProductDao().insert(CartProductEntity(10.0, 5, quantity, "gid://shopify/ProductVariant/$variant", "item-$variant", "1", "USD"))
    }

    private val created = checkout("c1", Triple("1", "11", 2), Triple("2", "12", 1))

    /** Answers the create, the look-up and the line update of checkout c1; the update leaves [updated] on it. */
    private fun answer(body: String, updated: String = created) = when {
        "checkoutCreate" in body -> """{"data":{"checkoutCreate":{"checkout":$created}}}"""
        "node(" in body -> """{"data":{"node":${created.replaceFirst("{", """{"__typename":"Checkout",""")}}}"""
        else -> """{"data":{"checkoutLineItemsUpdate":{"checkout":$updated}}}"""
    }

    @Test
    fun theCheckoutIsCreatedFromTheCartAndThenFollowsIt() {
        val storefront = LocalStorefront { answer(it, updated = checkout("c1", Triple("1", "11", 3), Triple("3", "13", 1))) }
        LocalShop(storefront).use { shop ->
            shop.put(11, 2)
            shop.put(12, 1)
            runBlocking { shop.checkout.refreshCheckout() }
            assertEquals(listOf(
                """checkoutCreate(input:{lineItems:[{quantity:2,variantId:"gid://shopify/ProductVariant/11"},{quantity:1,variantId:"gid://shopify/ProductVariant/12"}],allowPartialAddresses:true})""",
                """checkoutLineItemsUpdate(checkoutId:"gid://shopify/Checkout/c1",lineItems:[])"""
            ), storefront.bodies.flatMap { calls(it) })
            assertEquals("gid://shopify/Checkout/c1", AppPreferences.preferences.getString("checkout_id", null))

            // Variant 11 goes to 3, 12 leaves the cart and 13 joins it, with a signed-in customer.
            storefront.bodies.clear()
            runBlocking { shop.db.getCartProductDao().deleteAll() }
            shop.put(11, 3)
            shop.put(13, 1)
            NetworkPreference.setAccessToken("tok-1")
            NetworkPreference.setAccessTokenExpireMillis(System.currentTimeMillis() + 3_600_000)
            val synced = runBlocking { shop.checkout.refreshCheckout() }
            assertEquals(listOf(
                """node(id:"gid://shopify/Checkout/c1")""",
                """checkoutLineItemsAdd(lineItems:[{quantity:1,variantId:"gid://shopify/ProductVariant/13"}],checkoutId:"gid://shopify/Checkout/c1")""",
                """checkoutLineItemsUpdate(checkoutId:"gid://shopify/Checkout/c1",lineItems:[{id:"gid://shopify/CheckoutLineItem/1",variantId:"gid://shopify/ProductVariant/11",quantity:3},{id:"gid://shopify/CheckoutLineItem/2",variantId:"gid://shopify/ProductVariant/12",quantity:0}])""",
                """checkoutCustomerAssociateV2(checkoutId:"gid://shopify/Checkout/c1",customerAccessToken:"tok-1")"""
            ), storefront.bodies.flatMap { calls(it) })
            assertEquals(listOf(3, 1), synced.lineItems.nodes.map { it.quantity })
            assertEquals(synced, shop.checkout.currentCheckout)
        }
    }

    @Test
    fun theCartScreenShowsOnlyTheLastOfQuickLoadsAndThenItsFailure() {
        val down = AtomicBoolean(false)
        val storefront = LocalStorefront { body -> if (down.get()) """{"errors":[{"message":"Throttled"}]}""" else answer(body) }
        LocalShop(storefront).use { shop ->
            shop.put(11, 2)
            shop.put(12, 1)
            val model = shop.cartViewModel
            shop.checkout.loadCheckout()
            shop.checkout.loadCheckout()
            eventually { model.cartState.value is AccountEvents.ResultEvent }
            assertEquals(AccountEvents.ResultEvent(CartModel(shop.checkout.currentCheckout, 3)), model.cartState.value)
            // The first load was replaced within its 500 ms, so only one create and one update went out.
            assertEquals(2, storefront.bodies.size)

            down.set(true)
            shop.checkout.loadCheckout()
            eventually { model.cartState.value is AccountEvents.ErrorEvent }
            assertEquals(AccountEvents.ErrorEvent("checkout Null"), model.cartState.value)
        }
    }

    @Test
    fun aCheckoutTheShopRefusesDropsTheLocalCart() {
        val refused = """{"data":{"checkoutCreate":{"checkout":null,"checkoutUserErrors":[{"field":["lineItems","0","quantity"]}]}}}"""
        LocalShop(LocalStorefront(refused)).use { shop ->
            shop.put(11, 2)
            shop.put(12, 1)
            shop.put(13, 0)
            assertEquals("checkout Null", assertThrows(Exception::class.java) { runBlocking { shop.checkout.refreshCheckout() } }.message)
            eventually { runBlocking { shop.db.getCartProductDao().getAll() }.isEmpty() }
            eventually { shop.events() == listOf("product_removed_from_cart", "product_removed_from_cart") }
            assertNull(shop.checkout.checkoutId)
            assertNull(AppPreferences.preferences.getString("checkout_id", null))
        }
    }
}

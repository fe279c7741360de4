package app.checkout

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.cart3.RefreshCartAction
import app.checkout.LocalShop.Companion.calls
import app.checkout.LocalShop.Companion.checkout
import app.checkout.LocalShop.Companion.eventually
import app.graph.LocalStorefront
import discount.CartModel
import events.AccountEvents
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutDiscountTest {

    private val plain = checkout("c1")
    private val withCode = checkout("c1", more = ""","discountApplications":{"nodes":[{"__typename":"DiscountCodeApplication",
        "code":"SAVE10","applicable":true,"value":{"__typename":"MoneyV2","amount":"5.0","currencyCode":"USD"}}]}""")
    private val withCard = checkout("c1", more = ""","appliedGiftCards":[{"id":"gid://shopify/AppliedGiftCard/7","lastCharacters":"WXYZ",
        "balance":{"amount":"20.0","currencyCode":"USD"}}]""")

    /** Checkout c1 as the shop keeps it: it takes the code SAVE10 and gift cards ending in WXYZ. */
    private val storefront = LocalStorefront { body ->
        val (root, checkout) = when {
            "checkoutDiscountCodeApplyV2" in body -> "checkoutDiscountCodeApplyV2" to if ("SAVE10" in body) withCode else plain
            "checkoutDiscountCodeRemove" in body -> "checkoutDiscountCodeRemove" to plain
            "checkoutGiftCardsAppend" in body -> "checkoutGiftCardsAppend" to withCard
            "checkoutGiftCardRemoveV2" in body -> "checkoutGiftCardRemoveV2" to plain
            "node(" in body -> "node" to withCard.replaceFirst("{", """{"__typename":"Checkout",""")
            else -> "checkoutCreate" to plain
        }
        if (root == "node") """{"data":{"node":$checkout}}""" else """{"data":{"$root":{"checkout":$checkout}}}"""
    }

    private fun <T> result(state: () -> AccountEvents<T>?): T {
        eventually { state() is AccountEvents.ResultEvent }
        return (state() as AccountEvents.ResultEvent).data
    }

    @Test
    fun aCouponCodeIsAppliedToTheCheckout() = LocalShop(storefront).use { shop ->
        val model = shop.cartViewModel
        model.applyCoupon("SAVE10")
        assertEquals(listOf("SAVE10"), result { model.applyCouponState.value }.discountCodes().map { it.code })
        assertEquals(listOf("""checkoutDiscountCodeApplyV2(discountCode:"SAVE10",checkoutId:"gid://shopify/Checkout/c1")"""), calls(storefront.body))
    }

    @Test
    fun aCouponIsRemovedFromTheCheckout() = LocalShop(storefront).use { shop ->
        val model = shop.cartViewModel
        RefreshCartAction(model, mutableStateOf(true))()
        val cart = result { model.removeCouponState.value }
        assertEquals(CartModel(shop.checkout.currentCheckout), cart)
        assertEquals(emptyList<Any>(), cart.discountCodes())
        assertEquals(listOf("""checkoutDiscountCodeRemove(checkoutId:"gid://shopify/Checkout/c1")"""), calls(storefront.body))
    }

    @Test
    fun aGiftCardIsAppendedToTheCheckout() = LocalShop(storefront).use { shop ->
        val model = shop.cartViewModel
        model.applyGiftCard(" ABCD-WXYZ ")
        assertEquals(listOf("WXYZ"), result { model.applyGiftCardState.value }.checkout!!.appliedGiftCards.map { it.lastCharacters })
        assertEquals(listOf("""checkoutGiftCardsAppend(giftCardCodes:["ABCD-WXYZ"],checkoutId:"gid://shopify/Checkout/c1")"""), calls(storefront.body))
        eventually { "gift_card_applied" in shop.events() }
    }

    @Test
    fun aGiftCardIsRemovedFromTheCheckout() = LocalShop(storefront).use { shop ->
        shop.checkout.checkoutId = "gid://shopify/Checkout/c1"
        runBlocking { shop.checkout.validateCheckout() }
        val card = shop.checkout.currentCheckout!!.appliedGiftCards.single()
        val left = runBlocking { shop.checkout.removeGiftCard(card) }!!
        assertEquals(emptyList<Any>(), left.appliedGiftCards.orEmpty())
        assertEquals(listOf("""checkoutGiftCardRemoveV2(appliedGiftCardId:"gid://shopify/AppliedGiftCard/7",checkoutId:"gid://shopify/Checkout/c1")"""),
            calls(storefront.body))
    }

    @Test
    fun codesTheShopDoesNotTakeAreReportedAsFailures() = LocalShop(storefront).use { shop ->
        val model = shop.cartViewModel
        model.applyCoupon("BOGUS")
        eventually { model.applyCouponState.value is AccountEvents.ErrorEvent }
        assertEquals(AccountEvents.ErrorEvent("Unable to apply Discount"), model.applyCouponState.value)
        model.applyGiftCard("ABCD-1234")
        eventually { model.applyGiftCardState.value is AccountEvents.ErrorEvent }
        assertEquals(AccountEvents.ErrorEvent("Unable to apply Gift Cards"), model.applyGiftCardState.value)
    }
}

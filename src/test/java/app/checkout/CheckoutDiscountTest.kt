/*
 * Checks the cart view model's coupon and gift card calls against a local shop with one Linen
 * Shirt in the cart. Each call's outcome lands in a state that holds an `AccountEvents` value:
 * `result` waits for a `ResultEvent` and returns its data. The Storefront mutation that was
 * actually sent is read back with `calls()`. Codes the shop refuses leave an `ErrorEvent` with a
 * fixed message for coupons and another for gift cards.
 */
package app.checkout

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.cart3.RefreshCartAction
import app.checkout.LocalShop.Companion.eventually
import discount.CartModel
import events.AccountEvents
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Codes and gift cards on the checkout of a Linen Shirt (S / White), on the sample shop's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutDiscountTest {

    /**
     * An `ErrorEvent` does not end this wait, so a failed call keeps polling until the ten-second
     * limit.
     */
    private fun <T> result(state: () -> AccountEvents<T>?): T {
        eventually { state() is AccountEvents.ResultEvent }
        // The state is read a second time here, so it must still hold the `ResultEvent` the wait
        // saw.
        return (state() as AccountEvents.ResultEvent).data
    }

    @Test
    fun aCouponCodeIsAppliedToTheCheckoutAndRemoved() = LocalShop().use { shop ->
        shop.put(80011, 1)
        val model = shop.cartViewModel
        model.applyCoupon("SUMMER10")
        assertEquals(listOf("SUMMER10"), result { model.applyCouponState.value }.discountCodes().map { it.code })
        val id = shop.checkout.checkoutId
        assertEquals("""checkoutDiscountCodeApplyV2(discountCode:"SUMMER10",checkoutId:"$id")""", shop.calls().last())

        // Running `RefreshCartAction` with its flag set takes the coupon off, and the outcome is
        // reported on `removeCouponState`.
        RefreshCartAction(model, mutableStateOf(true))()
        val cart = result { model.removeCouponState.value }
        // The removal result is the current checkout with a quantity of 1, the single shirt put in
        // the cart.
        assertEquals(CartModel(shop.checkout.currentCheckout, 1), cart)
        assertEquals(emptyList<Any>(), cart.discountCodes())
        assertEquals("""checkoutDiscountCodeRemove(checkoutId:"$id")""", shop.calls().last())
    }

    @Test
    fun aGiftCardIsAppendedToTheCheckoutAndRemoved() = LocalShop().use { shop ->
        shop.put(80011, 1)
        val model = shop.cartViewModel
        // The surrounding spaces are trimmed before sending, as the expected document below shows.
        model.applyGiftCard(" GIFT-ABCD-WXYZ ")
        // An applied card is known only by its last four characters.
        assertEquals(listOf("WXYZ"), result { model.applyGiftCardState.value }.checkout!!.appliedGiftCards.map { it.lastCharacters })
        val id = shop.checkout.checkoutId
        assertEquals("""checkoutGiftCardsAppend(giftCardCodes:["GIFT-ABCD-WXYZ"],checkoutId:"$id")""", shop.calls().last())
        eventually { "gift_card_applied" in shop.events() }

        val card = shop.checkout.currentCheckout!!.appliedGiftCards.single()
        // The card is removed through the checkout repository directly, which returns the checkout
        // that is left.
        val left = runBlocking { shop.checkout.removeGiftCard(card) }!!
        assertEquals(emptyList<Any>(), left.appliedGiftCards.orEmpty())
        assertEquals("""checkoutGiftCardRemoveV2(appliedGiftCardId:"${card.id}",checkoutId:"$id")""", shop.calls().last())
    }

    @Test
    fun codesTheShopDoesNotTakeAreReportedAsFailures() = LocalShop().use { shop ->
        shop.put(80011, 1)
        val model = shop.cartViewModel
        // "BOGUS" is not a code the sample shop knows, so the apply ends in an error rather than a
        // result.
        model.applyCoupon("BOGUS")
        eventually { model.applyCouponState.value is AccountEvents.ErrorEvent }
        assertEquals(AccountEvents.ErrorEvent("Unable to apply Discount"), model.applyCouponState.value)
        // This gift card code is not one the sample shop knows, so its apply ends in an error too.
        model.applyGiftCard("ABCD-1234")
        eventually { model.applyGiftCardState.value is AccountEvents.ErrorEvent }
        assertEquals(AccountEvents.ErrorEvent("Unable to apply Gift Cards"), model.applyGiftCardState.value)
    }
}

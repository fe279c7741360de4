/*
 * Checks what goes with the checkout of two Linen Shirts: the delivery instructions become the
 * checkout's note, and the `initialise_checkout` event reports the lines, codes, gift card, note
 * and amount due. It also checks that a paid checkout without shipping ends the checkout view
 * model with a true state. Results are waited for with `eventually` and the Storefront calls are
 * checked through `calls()`.
 */
package app.checkout

import android.app.Application
import app.checkout.LocalShop.Companion.eventually
import app.prefs.AppPreferences
import com.evtatec.businesslogic.viewmodels.checkout.CheckoutViewModel
import discount.CartModel
import events.AccountEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Two Linen Shirts (S / White, $40) going to checkout on the sample shop's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutOrderTest {

    /**
     * The note as `buildDeliveryNote` lays it out: doorstep, then dog, then the free-text notes,
     * one per line.
     */
    private val note = "Leave at the doorstep\nBeware of dog\nGate 12"

    @Test
    fun theChosenDeliveryInstructionsGoWithTheCheckoutAsItsNote() = LocalShop().use { shop ->
        shop.put(80011, 2)
        // Once the cart bar shows the cart's total, an empty cart no longer resets the instructions.
        eventually { shop.cartQuantity.statusMessage.value == "$80.00" }
        // `copy` keeps every other stored instruction and sets just these three.
        AppPreferences.setDeliveryInstruction(AppPreferences.deliveryInstruction.copy(doorstep = true, bewareOfDog = true, notes = "Gate 12"))
        val model = shop.cartViewModel
        // An empty string is sent when no note can be built.
        model.updateCheckoutNote(AppPreferences.deliveryInstruction.buildDeliveryNote(shop.app) ?: "")
        eventually { model.updateNotesState.value is AccountEvents.ResultEvent }
        assertEquals(note, (model.updateNotesState.value as AccountEvents.ResultEvent).data.checkout!!.note)
        // The note's newlines travel as `\n` escapes inside the document's string literal.
        assertEquals("""checkoutAttributesUpdateV2(checkoutId:"${shop.checkout.checkoutId}",input:{note:"Leave at the doorstep\nBeware of dog\nGate 12"})""",
            shop.calls().last())
    }

    @Test
    fun goingToCheckoutReportsTheLinesCodesCardsNoteAndTotal() = LocalShop().use { shop ->
        shop.put(80011, 2)
        // The code and note are put on the checkout directly, while the gift card goes through the
        // view model.
        runBlocking { shop.checkout.applyDiscountCode("SUMMER10"); shop.checkout.addNotes(note) }
        val model = shop.cartViewModel
        model.applyGiftCard("GIFT-ABCD-WXYZ")
        eventually { model.applyGiftCardState.value is AccountEvents.ResultEvent }
        shop.checkout.loadCheckout()
        eventually { model.cartState.value is AccountEvents.ResultEvent }
        model.sendCheckoutEvent((model.cartState.value as AccountEvents.ResultEvent<CartModel>).data)
        eventually { "initialise_checkout" in shop.events() }
        // $80 less 10% is $72, with 8% tax $77.76, of which the gift card pays $50.
        assertEquals("name=initialise_checkout, params={product_title[0]=Linen Shirt, product_variant_id[0]=80011, product_quantity[0]=2, " +
            "coupon[0]=SUMM, gift_card[0]=WXYZ, delivery_instruction=$note, cart_total=$27.76}",
            shop.published().single { it.startsWith("name=initialise_checkout") })
    }

    @Test
    fun aPaidCheckoutWithoutShippingEndsInCollectAtStore() = LocalShop().use { shop ->
        shop.put(80011, 1)
        // The refresh creates the checkout, so there is one on the server to complete.
        runBlocking { shop.checkout.refreshCheckout() }
        val id = shop.checkout.checkoutId
        // The shopper pays on the checkout's web page.
        shop.state.complete(shop.state.checkouts.values.single(), "https://shop.example")
        // Building the view model starts its check of the checkout. The completed order has no
        // shipping address, so `stateValue` becomes true, which the test name ties to collect at
        // store.
        val model = CheckoutViewModel(shop.app, shop.cartQuantity, Dispatchers.IO, shop.checkout)
        eventually { model.stateValue.value != null }
        assertEquals(true, model.stateValue.value)
        eventually { "purchased" in shop.events() }
        // The check ends with a `node` lookup of the checkout by its id.
        assertEquals("""node(id:"$id")""", shop.calls().last())
    }
}

package app.checkout

import android.app.Application
import app.checkout.LocalShop.Companion.calls
import app.checkout.LocalShop.Companion.checkout
import app.checkout.LocalShop.Companion.eventually
import app.graph.LocalStorefront
import app.prefs.AppPreferences
import com.evtatec.businesslogic.viewmodels.checkout.CheckoutViewModel
import com.network.core.dbo.cartProduct.CartProductEntity
import discount.CartModel
import events.AccountEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutOrderTest {

    private val note = "Leave at the doorstep\nBeware of dog\nGate 12"

    /** Checkout c1 with two shirts, the code SAVE10, a gift card ending in WXYZ and the delivery note. */
    private val full = checkout("c1", Triple("1", "11", 2), more = ""","note":"${note.replace("\n", "\\n")}",
        "paymentDue":{"amount":"30.0","currencyCode":"USD"},"appliedGiftCards":[{"id":"gid://shopify/AppliedGiftCard/7","lastCharacters":"WXYZ"}],
        "discountApplications":{"nodes":[{"__typename":"DiscountCodeApplication","code":"SAVE10","value":{"__typename":"MoneyV2","amount":"5.0","currencyCode":"USD"}}]}""")

    private val storefront = LocalStorefront { body ->
        val root = listOf("checkoutCreate", "checkoutAttributesUpdateV2", "checkoutLineItemsUpdate").first { it in body }
        """{"data":{"$root":{"checkout":$full}}}"""
    }

    @Test
    fun theChosenDeliveryInstructionsGoWithTheCheckoutAsItsNote() = LocalShop(storefront).use { shop ->
        runBlocking { shop.db.getCartProductDao().insert(CartProductEntity(10.0, 5, 2, "gid://shopify/ProductVariant/11", "shirt", "1", "USD")) }
        // Once the cart bar shows the cart's total, an empty cart no longer resets the instructions.
        eventually { shop.cartQuantity.statusMessage.value == "$20.00" }
        AppPreferences.setDeliveryInstruction(AppPreferences.deliveryInstruction.copy(doorstep = true, bewareOfDog = true, notes = "Gate 12"))
        val model = shop.cartViewModel
        model.updateCheckoutNote(AppPreferences.deliveryInstruction.buildDeliveryNote(shop.app) ?: "")
        eventually { model.updateNotesState.value is AccountEvents.ResultEvent }
        assertEquals(note, (model.updateNotesState.value as AccountEvents.ResultEvent).data.checkout!!.note)
        assertEquals("""checkoutAttributesUpdateV2(checkoutId:"gid://shopify/Checkout/c1",input:{note:"Leave at the doorstep\nBeware of dog\nGate 12"})""",
            calls(storefront.body).single())
    }

    @Test
    fun goingToCheckoutReportsTheLinesCodesCardsNoteAndTotal() = LocalShop(storefront).use { shop ->
        val model = shop.cartViewModel
        shop.checkout.loadCheckout()
        eventually { model.cartState.value is AccountEvents.ResultEvent }
        model.sendCheckoutEvent((model.cartState.value as AccountEvents.ResultEvent<CartModel>).data)
        eventually { "initialise_checkout" in shop.events() }
        assertEquals("name=initialise_checkout, params={product_title[0]=Item 11, product_variant_id[0]=11, product_quantity[0]=2, " +
            "coupon[0]=SAVE, gift_card[0]=WXYZ, delivery_instruction=$note, cart_total=$30.00}",
            shop.published().single { it.startsWith("name=initialise_checkout") })
    }

    @Test
    fun aPaidCheckoutWithoutShippingEndsInCollectAtStore() {
        val polled = LocalStorefront(
            """{"data":{"node":{"__typename":"Checkout","id":"gid://shopify/Checkout/c1","completedAt":"2030-01-01T10:00:00Z","shippingAddress":null}}}""")
        LocalShop(polled).use { shop ->
            shop.checkout.checkoutId = "gid://shopify/Checkout/c1"
            val model = CheckoutViewModel(shop.app, shop.cartQuantity, Dispatchers.IO, shop.checkout)
            eventually { model.stateValue.value != null }
            assertEquals(true, model.stateValue.value)
            eventually { "purchased" in shop.events() }
            assertEquals(listOf("""node(id:"gid://shopify/Checkout/c1")"""), calls(polled.body))
        }
    }
}

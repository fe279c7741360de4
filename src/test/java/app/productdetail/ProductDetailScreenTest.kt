/*
 * Opens a product page on an app booted with five pay-later options. It checks that the only
 * options drawn under the title and price, in order, are the active ones whose minimum the price
 * reaches. The product and its page layout come from replies scripted on the backend before the
 * page is opened.
 */
package app.productdetail

import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductDetailScreenTest {

    /**
     * Builds one pay-later option with three installments; minimum is passed in as the raw JSON
     * list of amounts.
     */
    private fun payLater(title: String, active: Boolean, minimum: String) =
        """{"title":"$title","is_active":$active,"action_url":"https://pay.example","minimum_amount":$minimum,"number_of_installments":3}"""

    /**
     * The merchant offers five pay-later options; a 300 USD product reaches the minimum of the first two.
     * The screen is tall enough to draw the whole page.
     */
    private val boot = RunningApp.BOOT.replace(""""data":{"enable_pickup":false}""", """"data":{"enable_pickup":false,"pay_later_options":[
        ${payLater("3 payments of {{amount}}", true, """[{"amount":100,"currency":"USD"}]""")},
        ${payLater("Or {{amount}} a month", true, """[{"amount":300,"currency":"USD"}]""")},
        ${payLater("Too dear", true, """[{"amount":500,"currency":"USD"}]""")},
        ${payLater("Switched off", false, """[{"amount":0,"currency":"USD"}]""")},
        ${payLater("No minimum", true, "[]")}]}""")

    @Test
    fun theProductPageShowsTheProductAndThePayLaterOffersItsPriceReaches() = RunningApp(boot = boot).use { app ->
        app.backend.answer("app_builder/public/v1/pages/reference", """{"is_success":true,"status_code":200,"data":{"id":1,
            "reference_id":"","name":"Product","status":"published","created_at":"","updated_at":"","items":[]}}""")
            .answer("product", """{"data":{"product":{"id":"gid://shopify/Product/1","title":"Shirt","handle":"red-shirt","media":{"nodes":[]},
                "variants":{"nodes":[{"id":"gid://shopify/ProductVariant/11","title":"S","price":{"amount":"300.0","currencyCode":"USD"}}]}}}}""")
        // The route names the product by handle, with an empty variant parameter.
        app.open("product_detail_page_screen/red-shirt?variant=")
        app.backend.until { "Shirt" in app.texts() }
        // The price of 300 reaches the minimums of 100 and 300, and each title's {{amount}}
        // becomes 300 / 3 = $100.00.
        assertEquals(listOf("Shirt", "$300.00", "3 payments of $100.00", "Or $100.00 a month"), app.texts().take(4))
        // The 500 minimum is above the price, the switched-off option is inactive, and the option
        // with an empty minimum list is not drawn either.
        assertEquals(emptyList<String>(), app.texts().filter { it in setOf("Too dear", "Switched off", "No minimum") })
    }
}

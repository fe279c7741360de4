/*
 * Drives the running app on a 400 dp wide, very tall screen to check the home grid. The first test
 * taps Add on a card and follows the effect through the quantity on the card, the checkoutCreate
 * document sent to the backend, the analytics log and the abandoned-cart reports. The second test
 * answers the home page with a two-column grid whose side margins are unequal, and measures the
 * distance between two cards' left edges.
 */
package app.home

import app.di.LocalBackend
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class HomeGridCartTest {

    @Test
    fun addOnACardOfTheHomeGridPutsItsVariantInTheCart() = RunningApp(boot = null).use { app ->
        app.await("Linen Shirt")
        app.awaitCard("Linen Shirt")
        app.click("Add")
        app.await("1")
        val texts = app.texts()
        // From the card's title on, seven texts are expected: title, two prices, the quantity 1
        // where Add was, then the next card with its Add still shown.
        assertEquals(listOf("Linen Shirt", "$40.00", "$50.00", "1", "Straw Hat", "$25.00", "Add"), texts.drop(texts.indexOf("Linen Shirt")).take(7))
        app.backend.until { app.backend.documents.any { "checkoutCreate" in it && """{quantity:1,variantId:"gid://shopify/ProductVariant/80011"}""" in it } }
        app.backend.until { ShadowLog.getLogsForTag("OMFLogger").any { it.msg.startsWith("event : AnalyticsEvent(name=product_added_to_cart") } }
        // After a second of idle time the quantity still reads 1; it is the fourth text counting
        // from the title, as in the list above.
        app.idle(1000)
        assertEquals("1", app.texts().let { it[it.indexOf("Linen Shirt") + 3] })

        // The cart's changes are reported for the abandoned-cart push: opened with an item, closed once emptied.
        fun reports() = app.backend.requests.filter { "abandoned_cart" in it.body }.map { it.body.substringAfter("\"state\":") }
        // Idling 50 ms inside the condition lets the main looper run between checks, so the report
        // requests can be sent.
        app.backend.until { app.idle(50); reports().isNotEmpty() }
        assertEquals("\"opened\"}", reports().first())
        // Minus takes the quantity from 1 to 0, which empties the cart, so the last report is
        // expected to be closed.
        app.clickDescribed("Minus")
        app.backend.until { app.idle(50); reports().last() == "\"closed\"}" }
    }

    @Test
    fun aGridsMarginsFrameItsCardsSideBySide() = RunningApp(LocalBackend().answer("app_builder/public/v1/pages/reference",
        """{"is_success":true,"status_code":200,"data":{"id":1,"reference_id":"home","name":"Home","status":"published",
        "created_at":"2024-03-01T09:00:00Z","updated_at":"2024-03-01T09:00:00Z","items":[{"type":"grid","value":{"title":"Summer picks",
        "remote_collection":{"type":"remote","handle":"summer","maximum":4},
        "grid_config":{"number_of_column":2,"contentMargin":{"left":8,"right":24,"top":16,"bottom":0}}}}]}}"""), boot = null).use { app ->
        app.await("Straw Hat")
        // Two cards share the 400 dp less both side margins and the 14 dp gap: 177 dp each.
        assertEquals(177f + 14f, app.left("Straw Hat") - app.left("Linen Shirt"))
    }
}

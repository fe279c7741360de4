/*
 * Lists a signed-in customer's orders from a fixed customer query answer, tracks the first order
 * through a tracking integration, and opens the second order's details. The backend answers the
 * customer query, the tracking page and any other host. The boot text gains an order-tracking
 * integration whose api key becomes the company id in the tracking request.
 */
package app.order

import app.di.LocalBackend
import com.evtatec.app.RunningApp
import com.evtatec.app.answeringOtherHosts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderScreenTest {

    /**
     * n sets the order's id, key, name, total and image; day is placed into the processedAt text
     * and must be one digit. For example, order(1002, 2) shows as #1002, $1,002.00, 2 items.
     */
    private fun order(n: Int, day: Int) = """{"id":"gid://shopify/Order/$n?key=k$n","name":"#$n","processedAt":"2030-01-0${day}T10:00:00Z",
        "fulfillmentStatus":"FULFILLED","currentTotalPrice":{"amount":"$n.0","currencyCode":"USD"},"email":"ann@shop.example",
        "lineItems":{"nodes":[{"title":"Shirt","quantity":1,"variant":{"image":{"url":"https://cdn.example/s$n.png"}}},{"title":"Cap","quantity":1}]}}"""

    @Test
    fun twoOrdersAreListedOneIsTrackedOnceAndTheOtherOpened() {
        val backend = LocalBackend().answeringOtherHosts().signIn()
        // Orders are given newest first with no next page, so both fit in one list.
        backend.answer("customer", """{"data":{"customer":{"orders":{"nodes":[${order(1002, 2)},${order(1001, 1)}],
            "pageInfo":{"hasNextPage":false,"endCursor":"c1"},"totalCount":"2"}}}}""")
        // The tracking host answers with a script redirect, after which the tracking web view
        // route is expected.
        backend.answer("tracking.example/track/", """<script>window.location.href = "https://track.example/o/1002"</script>""")
        val tracking = """"integrations":[{"type":"order_tracking","source":"kiwi","api_key":"company-9","is_enabled":true}]"""
        // The replace works only if the boot text holds integrations as an empty array.
        RunningApp(backend, RunningApp.BOOT.replace(""""integrations":[]""", tracking)).use { app ->
            app.open("order_screen")
            app.await("#1001")
            assertEquals(listOf("Orders", "Pickup", "Fulfilled", "#1002", "02 Jan 2030", "$1,002.00", "2 items", "Track order", "View details"),
                app.texts().take(9))
            app.click("Track order")
            backend.until { app.route == "web_view_track_screen" }
            app.activity.appNavigator.navController.navigateUp()
            app.idle(1000)
            assertEquals("order_screen", app.route)
            assertTrue(app.texts().containsAll(listOf("#1002", "#1001")))
            // The order name and email are form-encoded, so # becomes %23 and @ becomes %40.
            // Exactly one request means returning from the web view did not track again.
            assertEquals(listOf("POST company_id=company-9&tracking_option=order_id&vendor_order_id=%231002&email=ann%40shop.example"),
                backend.requests.filter { it.target.startsWith("tracking.example") }.map { "${it.method} ${it.body}" })
            app.click("#1001")
            val detail = app.activity.appNavigator.navController.currentBackStackEntry!!
            // The key part of the order id, key=k1001, travels as its own argument beside the
            // number 1001.
            assertEquals(listOf("track_order_screen/{OrderIdArgument}/{OrderKeyArgument}", "1001", "key=k1001"),
                listOf(detail.destination.route, detail.arguments?.getString("OrderIdArgument"), detail.arguments?.getString("OrderKeyArgument")))
        }
    }
}

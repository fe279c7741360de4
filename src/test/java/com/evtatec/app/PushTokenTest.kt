package com.evtatec.app

import app.di.LocalBackend
import app.network.NetworkPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class PushTokenTest {

    /**
     * Builds one Storefront product with a single variant. Its variant id is the handle's length
     * followed by 1, so "sold-out" (8 letters) becomes ProductVariant/81, as the expected request
     * below requires. availableForSale is true only when stock is above zero.
     */
    private fun product(handle: String, stock: Int) = """{"id":"gid://shopify/Product/$handle","title":"$handle","handle":"$handle",
        "variants":{"nodes":[{"id":"gid://shopify/ProductVariant/${handle.length}1","title":"Default","quantityAvailable":$stock,
        "availableForSale":${stock > 0},"price":{"amount":"12.5","currencyCode":"USD"}}]}}"""

    /**
     * Adds follow_inventory and show_add_to_cart_btn to the merchant's configuration by rewriting
     * the default boot JSON.
     */
    private val boot = RunningApp.BOOT.replace(""""data":{"enable_pickup":false}""",
        """"data":{"enable_pickup":false,"follow_inventory":true,"show_add_to_cart_btn":true}""")

    @Test
    fun theDeviceTokenIsRegisteredAtLaunchAndSentWithNotify() = RunningApp(LocalBackend()
        .answer("products", """{"data":{"products":{"nodes":[]}}}""")
        .answer("collection", """{"data":{"collection":{"title":"Summer","handle":"summer","products":{
            "pageInfo":{"hasNextPage":false,"endCursor":"c1"},"nodes":[${product("shirt", 2)},${product("sold-out", 0)}],"filters":[]}}}}"""),
        boot).use { app ->
        fun sent() = app.backend.requests.filter { "device_tokens" in it.target || "notification_requests" in it.target }
            .map { "${it.target.substringAfterLast('/')} ${it.headers["Merchant_id"]} ${it.body}" }
        // At launch the device's token is registered with the store.
        app.backend.until { sent().isNotEmpty() }
        // single() also fails the test unless exactly one token was issued during the launch.
        val token = PlayServicesDevice.tokens.values.single()
        val device = """"device_id":"${NetworkPreference.getDeviceId()}","""
        assertEquals(listOf("""register 1 {$device"fcm_token":"$token"}"""), sent())

        // "Notify" on a sold-out product.
        app.open("collection_screen/summer")
        app.await("sold-out")
        app.click("Notify")
        app.backend.until { sent().size == 2 }
        // The expected body starts with fcm_token and then device_id, so the comparison depends on
        // the field order of the serialized request.
        val report = """notification_requests 1 {"fcm_token":"$token",$device"""
        assertEquals(listOf("""$report"notification_type":"back_in_stock","product_handle":"sold-out","variant_id":"gid://shopify/ProductVariant/81","product_name":"sold-out"}"""),
            sent().drop(1))
    }
}

/*
 * Serves a fixed boot answer from a JDK HttpServer on loopback and builds NetworkApi through
 * Retrofit with Moshi and the sandwich ApiResponse adapter. It then checks the request line and
 * how the JSON maps onto BootResponse. The handler records the method, path and merchant_id header
 * into `asked`, which the test reads after the call returns. api() starts the server, so it is
 * called once per test, and @After stops it.
 */
package app.network

import com.network.core.dto.boot.BootResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class BootConfigTest {

    /**
     * Port 0 lets the system pick a free port, read back from server.address in api(). A backlog
     * of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Written by the handler on the server's thread and read only after runBlocking has returned
     * the response.
     */
    private var asked = ""

    /** NetworkApi as the app component builds it, on a merchant server that answers [answer]. */
    private fun api(answer: String): NetworkApi {
        // The root context matches every path, so whatever path NetworkApi calls gets the same
        // body.
        server.createContext("/") { exchange ->
            asked = exchange.requestMethod + " " + exchange.requestURI + " " + exchange.requestHeaders.getFirst("merchant_id")
            val bytes = answer.toByteArray()
            // The exact byte count is sent as the content length, so the full body must be written
            // before the stream closes.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return Retrofit.Builder()
            .baseUrl("http://" + server.address.address.hostAddress + ":" + server.address.port)
            .callFactory(OkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .build()
            .create(NetworkApi::class.java)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun theMerchantsBootConfigIsFetchedAndRead() {
        val answer = """{"is_success":true,"status_code":200,"data":{"id":7,"name":"Shop","shop_domain":"shop.example",
            "storefront_token":"sf-1","home_page_id":"p-1","app_settings":{"app_name":"Shop","primary_color":"#112233"},
            "configurations":[{"id":1,"data":{"enable_pickup":true,"low_stock_alert_threshold":3,
              "splash_screen":{"src":"https://cdn.example/s.mp4","media_type":"video"},"show_tabs":[]}}],
            "integrations":[{"integration_name":"yotpo","type":"rating","is_enabled":true,"api_key":"k"}]}}"""
        val response = runBlocking { api(answer).fetchBootConfig("m-7") }
        assertEquals("GET /app_builder/public/v1/merchants/boot m-7", asked)
        // The cast fails with ClassCastException if the call did not succeed. The outer data is
        // the envelope and the inner data is the merchant.
        val data = (response as ApiResponse.Success<BootResponse>).data!!.data!!
        assertEquals(listOf("shop.example", "sf-1", "p-1", "#112233"),
            listOf(data.shopDomain, data.storefrontToken, data.homePageId, data.appSettings?.primaryColor))
        val options = data.configurations!!.single().data!!
        // low_stock_alert_threshold 3 comes back as 3L, so that field is a Long. media_type is
        // read through the nested splashScreen object.
        assertEquals(listOf(true, 3L, "video"), listOf(options.enablePickup, options.lowStockAlertThreshold, options.splashScreen?.mediaType))
        // Each integration is reduced to its name and type joined by a space.
        assertEquals(listOf("yotpo rating"), data.integrations!!.map { "${it.integrationName} ${it.type}" })
    }
}

/*
 * Tests order history paging and order tracking against a local backend. The paging tests call the
 * order paging source directly, feed it canned customer answers and read the GraphQL documents it
 * sends. They show how a page's end cursor becomes the next key and how a missing sign-in ends in
 * an error page. The tracking test boots with a tracking integration, lets the view model post the
 * order name and email, and checks that the redirect address in the answered script reaches the
 * view model's result event.
 */
package com.evtatec.businesslogic.viewmodels.order

import android.app.Application
import androidx.paging.PagingSource
import app.di.LocalBackend
import app.orders.OrderPagingSource
import com.shopify.buy3.Storefront
import events.AccountEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderViewModelTest {

    private val backend = LocalBackend()

    @After
    fun stop() = backend.close()

    /**
     * Answers the next customer query with one order per name, plus the given end cursor and
     * next-page flag; each order id is built from the name minus its first character.
     */
    private fun orders(cursor: String, hasNext: Boolean, vararg names: String) = backend.answer("customer",
        """{"data":{"customer":{"orders":{"nodes":[${names.joinToString { """{"id":"gid://shopify/Order/${it.drop(1)}?key=k","name":"$it"}""" }}],
        "pageInfo":{"hasNextPage":$hasNext,"endCursor":"$cursor"},"totalCount":"12"}}}}""")

    /**
     * A null key makes a Refresh load and any other key an Append from that cursor, both asking
     * for 10 items.
     */
    private fun OrderPagingSource.page(key: String?) = runBlocking {
        load(if (key == null) PagingSource.LoadParams.Refresh(null, 10, false) else PagingSource.LoadParams.Append(key, 10, false))
    }

    @Test
    fun orderHistoryIsPagedTenAtATimeByCursor() {
        backend.boot().signIn()
        val source = OrderPagingSource(backend.store)
        orders("c1", true, "#1012", "#1011")
        val first = source.page(null) as PagingSource.LoadResult.Page<String, Storefront.Order>
        assertEquals(listOf("#1012", "#1011") to "c1", first.data.map { it.name } to first.nextKey)
        orders("c2", false, "#1001")
        val last = source.page("c1") as PagingSource.LoadResult.Page<String, Storefront.Order>
        assertEquals(listOf("#1001") to null, last.data.map { it.name } to last.nextKey)
        // Each sent document is cut between its first brace and the orders' nodes: the refresh has
        // no after argument, the append carries "c1", and both send the signed-in token.
        assertEquals(listOf("""customer(customerAccessToken:"tok-1"){orders(first:10,reverse:true)""",
            """customer(customerAccessToken:"tok-1"){orders(first:10,after:"c1",reverse:true)"""),
            backend.documents.map { it.substringAfter('{').substringBefore("{nodes") })
    }

    @Test
    fun aSignedOutCustomerGetsAnErrorPageToRetry() {
        backend.boot()
        // Booted but never signed in, so there is no customer token to send.
        val error = OrderPagingSource(backend.store).page(null) as PagingSource.LoadResult.Error
        assertEquals("No Token", error.throwable.message)
    }

    @Test
    fun anOrderIsTrackedThroughTheTrackingIntegration() {
        // The boot config's sources name no tracking service yet; any known source carries the key.
        backend.boot("""{"type":"order_tracking","source":"kiwi","api_key":"company-9","is_enabled":true}""")
        backend.answer("tracking.example/track/", "<script>window.location.href='https://track.example/o/1001'</script>")
        val model = OrderViewModel(backend.application, backend.store, Dispatchers.IO, backend.analytics)
        model.loadTrackingIntegration("#1001", "ann@shop.example")
        backend.until { model.events.value is AccountEvents.ResultEvent }
        assertTrue((model.events.value as AccountEvents.ResultEvent).data.toString().contains("https://track.example/o/1001"))
        val request = backend.requests.single { it.target.startsWith("tracking.example") }
        // The body is form-encoded: "#" becomes %23 in %231001 and "@" becomes %40.
        assertEquals("POST company_id=company-9&tracking_option=order_id&vendor_order_id=%231001&email=ann%40shop.example",
            "${request.method} ${request.body}")
    }
}

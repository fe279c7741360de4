/*
 * Runs the app's GraphQL client, with its query builders, mutations and result handlers, against
 * StorefrontServer mounted on a loopback HttpServer. await turns each callback into a blocking
 * call with a ten-second limit. query and mutate wrap a document and unwrap its result, rethrowing
 * any failure on the test thread. The tests page a filtered collection and read its filter counts,
 * sign a customer up and in, and take a checkout through a discount and a gift card to a completed
 * order. That order is then checked in the server's own state.
 */
package servers

import android.app.Application
import app.account.AccessTokenCallback
import app.account.CollectionQueryBuilder
import app.account.CollectionResultHandler
import app.account.CreateUserCallback
import app.account.CustomerAccessTokenMutation
import app.account.CustomerCreateMutation
import app.account.FieldQueryBuilder
import app.checkout.CheckoutGiftCardsMutation
import app.checkout.selectCheckoutFields
import app.graph.FetchStrategy
import app.graph.GraphClient
import app.graph.GraphResult
import app.graph.HeaderInterceptor
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input
import com.sun.net.httpserver.HttpServer
import dispatch.CallDispatcher
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's Storefront client and documents against the Storefront stand-in on a loopback server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorefrontServerTest {
    private val shop = StorefrontServer()
    /**
     * Port 0 lets the OS pick a free port. The handlers are mounted before start, so no request
     * can arrive unhandled.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also { shop.mount(it); it.start() }
    /**
     * One thread both dispatches calls and runs their callbacks, so a test's requests are handled
     * in the order they were enqueued.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * The URL is built from the address and port actually bound, so it follows whichever port was
     * picked. The interceptor sends the storefront token "sf-1" with each request.
     */
    private val client = GraphClient(HttpUrl.Builder().scheme("http").host(server.address.address.hostAddress).port(server.address.port)
        .addPathSegments("api/2024-04/graphql").build(), OkHttpClient.Builder().addInterceptor(HeaderInterceptor("test", "sf-1", null)).build(),
        FetchStrategy.FetchStrategies.CACHE_FIRST, CallDispatcher(executor), executor)

    @After
    fun close() { server.stop(0); executor.shutdown() }

    /**
     * suspendCancellableCoroutine hands the continuation to call, and the callback's resume wakes
     * the blocked test thread. If no resume comes within 10 000 ms, withTimeout cancels the wait
     * and the test fails with a timeout exception.
     */
    private fun <T> await(call: (Continuation<T>) -> Unit): T = runBlocking { withTimeout(10_000) { suspendCancellableCoroutine { call(it) } } }
    /**
     * runCatching carries any exception from data, whether a failed result or a null data field,
     * back through the continuation. await rethrows it on the test thread, so it is not lost on
     * the executor.
     */
    private fun query(build: (Storefront.QueryRootQuery) -> Unit): Storefront.QueryRoot = await { c ->
        client.queryGraph(Storefront.query(emptyList(), build)).enqueue { c.resumeWith(runCatching { data(it) }) }
    }
    private fun mutate(build: (Storefront.MutationQuery) -> Unit): Storefront.Mutation = await { c ->
        client.mutateGraph(Storefront.mutation(emptyList(), build)).enqueue { c.resumeWith(runCatching { data(it) }) }
    }

    /**
     * The !! makes a success without data throw, which the callers' runCatching passes on like a
     * failure.
     */
    private fun <T : com.shopify.graphql.support.AbstractResponse<T>> data(result: GraphResult<T>): T = when (result) {
        is GraphResult.Success -> result.data.data!!
        is GraphResult.Failure -> throw result.exception
    }

    @Test
    fun aCollectionIsFilteredCountedAndPaged() {
        // One product filter, size M, used both for paging and for the filter counts.
        val sizeM = listOf(Storefront.ProductFilter().apply { variantOption = Input.optional(Storefront.VariantOptionFilter("size", "M")) })
        // Each page is a separate request. CollectionResultHandler resumes the coroutine with the
        // parsed page.
        fun page(after: String?) = await { c ->
            client.queryGraph(Storefront.query(emptyList(), CollectionQueryBuilder("summer", 1, after, false, sizeM, 8))).enqueue(CollectionResultHandler(c))
        }
        // No cursor fetches the first page, one product long.
        val first = page(null)
        // Passing the first page's endCursor makes the server continue after it.
        val second = page(first.endCursor)
        // Display names are trimmed before comparing, and the two one-product pages together give
        // both size-M products in order.
        assertEquals(listOf("Linen Shirt - S / White", "Swim Shorts - M / Navy"), (first.products + second.products).map { it.getDisplayName().trim() })
        // Only the first page says more follow, so the collection has exactly two matches.
        assertEquals(listOf(true, false), listOf(first.hasNextPage, second.hasNextPage))
        // The other CollectionQueryBuilder overload asks for the collection's filters under the
        // same size-M filter.
        val filters = (query(CollectionQueryBuilder("summer", sizeM)).get("collection") as Storefront.Collection)
            .get("products").let { it as Storefront.ProductConnection }.get("filters") as List<*>
        // Every value of every filter is flattened into one map from value id to count.
        val counts = filters.map { it as Storefront.Filter }.flatMap { f -> (f.get("values") as List<*>).map { it as Storefront.FilterValue } }
            .associate { it.get("id") to it.get("count") }
        // The counts the server reports: 2 available, 1 in size S and 2 in size M.
        assertEquals(listOf(2, 1, 2), listOf(counts["filter.v.availability.1"], counts["filter.v.option.size.s"], counts["filter.v.option.size.m"]))
    }

    @Test
    fun aNewCustomerSignsUpAndLogsIn() {
        // CreateUserCallback resumes with whether the account was created.
        fun signUp(email: String): Boolean = await { c ->
            client.mutateGraph(Storefront.mutation(emptyList(), CustomerCreateMutation(email, "pw-12345", "Bo", "Ray", true))).enqueue(CreateUserCallback(c))
        }
        fun logIn(password: String) = await { c ->
            client.mutateGraph(Storefront.mutation(emptyList(), CustomerAccessTokenMutation("bo@shop.example", password))).enqueue(AccessTokenCallback(c))
        }
        assertEquals(true, signUp("bo@shop.example"))
        // A wrong password fails the token call, and AccessTokenCallback surfaces this message.
        assertEquals("Failed to Get customer access token", assertThrows(Exception::class.java) { logIn("wrong") }.message)
        val (token, expires) = logIn("pw-12345")
        assert(expires > System.currentTimeMillis())
        val customer = query(FieldQueryBuilder(token, 10, null)).get("customer") as Storefront.Customer
        // The customer query with the new token sees no orders. totalCount arrives as a string,
        // hence toString().toInt().
        assertEquals(0, (customer.get("orders") as Storefront.OrderConnection).get("totalCount").toString().toInt())
    }

    @Test
    fun aCheckoutTakesADiscountAndAGiftCardAndBecomesAnOrder() {
        // Two of variant 80011 and one of 80041. Partial addresses are allowed, so no address is
        // needed yet.
        val input = Storefront.CheckoutCreateInput().setAllowPartialAddresses(true).setLineItems(listOf(
            Storefront.CheckoutLineItemInput(2, ID("gid://shopify/ProductVariant/80011")), Storefront.CheckoutLineItemInput(1, ID("gid://shopify/ProductVariant/80041"))))
        val created = mutate { it.checkoutCreate(input) { p -> p.checkout { c -> selectCheckoutFields(c) } } }.checkoutCreate.checkout
        fun apply(code: String) = mutate { it.checkoutDiscountCodeApplyV2(code, created.id) { p -> p.checkout { c -> selectCheckoutFields(c) } } }
        // An unknown code is not an error here: the checkout comes back with no discount
        // applications.
        assertEquals(0, apply("NOPE").checkoutDiscountCodeApplyV2.checkout.discountApplications.nodes.size)
        val discounted = apply("summer10").checkoutDiscountCodeApplyV2.checkout
        // summer10 takes the subtotal from 110.0 to 99.0, i.e. 110 × 0.9 = 99.
        assertEquals(listOf("110.0", "99.0"), listOf(created.subtotalPrice.amount, discounted.subtotalPrice.amount))
        // The code is sent with surrounding spaces and the checkout id as a plain string, to the
        // same checkout the discount was applied to.
        val carded = (mutate(CheckoutGiftCardsMutation(" gift-abcd-wxyz ", created.id.toString())).get("checkoutGiftCardsAppend") as Storefront.CheckoutGiftCardsAppendPayload).checkout
        // The gift card covers 106.92 − 56.92 = 50.00 of the total, leaving 56.92 to pay.
        assertEquals(listOf("106.92", "56.92"), listOf(carded.totalPrice.amount, carded.paymentDue.amount))
        (URL(carded.webUrl).openConnection() as HttpURLConnection).run { requestMethod = "POST"; doOutput = true; outputStream.close(); assertEquals(200, responseCode) }
        // Querying the checkout again by node id now finds completedAt set.
        val node = query { it.node(created.id) { n -> n.onCheckout { c -> c.completedAt() } } }.node as Storefront.Checkout
        assert(node.completedAt != null)
        // Completion created exactly one order in the server's state, named #1001.
        assertEquals("#1001", shop.state.orders.single().name)
    }
}

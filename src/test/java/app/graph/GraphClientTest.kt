/*
 * Checks GraphClient's input checks and how its failures are reported, under Robolectric. The
 * builder test expects a blank domain or an empty token to be refused with the quoted messages,
 * and a domain with a space to be refused by the time build() runs. The failure test makes a
 * LocalShop answer a customerRecover mutation with a bad status or with a body that is not JSON.
 * It then sends the mutation through failureFrom and checks which GraphException subclass reaches
 * the callback.
 */
package app.graph

import android.app.Application
import android.content.ContextWrapper
import app.checkout.LocalShop
import com.shopify.buy3.Storefront
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GraphClientTest {

    /**
     * Only the package name is needed; ContextWrapper(null) has no base context, so any call that
     * reaches the base would throw.
     */
    private val context = object : ContextWrapper(null) {
        override fun getPackageName() = "shop.app"
    }

    @Test
    fun builderRefusesWhatCannotMakeAnEndpoint() {
        assertEquals("shopDomain can't be empty",
            assertThrows(IllegalArgumentException::class.java) { GraphClient.Builder(context, " ", "token") }.message)
        assertEquals("accessToken can't be empty",
            assertThrows(IllegalArgumentException::class.java) { GraphClient.Builder(context, "shop.example", "") }.message)
        // The exception may come from the constructor or from build(); the test only needs one of
        // them to throw.
        assertThrows(IllegalArgumentException::class.java) { GraphClient.Builder(context, "shop example", "token").build() }
    }

    @Test
    fun badAnswersReachTheCallbackAsFailures() = LocalShop().use { shop ->
        assertTrue(failureFrom(shop.apply { backend.answer("customerRecover", "{}", status = 500) }) is GraphException.HttpStatusException)
        assertTrue(failureFrom(shop.apply { backend.answer("customerRecover", "<html>") }) is GraphException.ResponseParseException)
    }

    /**
     * Completes a future from the enqueue callback and waits at most 10 seconds for it; a Success
     * result fails the cast and no answer ends in TimeoutException.
     */
    private fun failureFrom(shop: LocalShop): GraphException {
        val result = CompletableFuture<GraphResult<Storefront.Mutation>>()
        shop.client.mutateGraph(Storefront.mutation(emptyList()) { m -> m.field("customerRecover") }).enqueue { r -> result.complete(r) }
        return (result.get(10, TimeUnit.SECONDS) as GraphResult.Failure).exception
    }
}

package app.graph

import android.content.ContextWrapper
import com.shopify.buy3.Storefront
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class GraphClientTest {

    private val context = object : ContextWrapper(null) {
        override fun getPackageName() = "shop.app"
    }

    @Test
    fun builderRefusesWhatCannotMakeAnEndpoint() {
        assertEquals("shopDomain can't be empty",
            assertThrows(IllegalArgumentException::class.java) { GraphClient.Builder(context, " ", "token") }.message)
        assertEquals("accessToken can't be empty",
            assertThrows(IllegalArgumentException::class.java) { GraphClient.Builder(context, "shop.example", "") }.message)
        assertThrows(IllegalArgumentException::class.java) { GraphClient.Builder(context, "shop example", "token").build() }
    }

    @Test
    fun badAnswersReachTheCallbackAsFailures() {
        assertTrue(failureFrom(LocalStorefront("{}", status = 500)) is GraphException.HttpStatusException)
        assertTrue(failureFrom(LocalStorefront("<html>")) is GraphException.ResponseParseException)
    }

    private fun failureFrom(shop: LocalStorefront): GraphException = shop.use {
        val result = CompletableFuture<GraphResult<Storefront.Mutation>>()
        it.client.mutateGraph(Storefront.mutation(emptyList()) { m -> m.field("customerRecover") })
            .enqueue { r -> result.complete(r) }
        (result.get(10, TimeUnit.SECONDS) as GraphResult.Failure).exception
    }
}

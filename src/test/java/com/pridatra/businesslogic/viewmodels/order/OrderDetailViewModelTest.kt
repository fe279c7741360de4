/*
 * Checks that OrderDetailViewModel loads an order by its global id through the Storefront node
 * query, and that an unknown id ends as an error. Each test answers the backend's "node"
 * operation, builds the model on Dispatchers.IO and polls orderDetailState until it reaches a
 * result or an error.
 */
package com.pridatra.businesslogic.viewmodels.order

import android.app.Application
import app.di.LocalBackend
import com.shopify.buy3.Storefront
import events.AccountEvents
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderDetailViewModelTest {

    /**
     * Booted once per test instance and closed after each test.
     */
    private val backend = LocalBackend().boot()

    @After
    fun stop() = backend.close()

    @Test
    fun anOrderIsLoadedByItsIdAndKey() {
        backend.answer("node", """{"data":{"node":{"__typename":"Order","id":"gid://shopify/Order/1001?key=k","name":"#1001"}}}""")
        val model = OrderDetailViewModel(backend.application, backend.store, Dispatchers.IO)
        model.loadOrder("gid://shopify/Order/1001?key=k")
        backend.until { model.orderDetailState.value is AccountEvents.ResultEvent }
        assertEquals("#1001", ((model.orderDetailState.value as AccountEvents.ResultEvent).data as Storefront.Order).name)
        // Exactly one GraphQL document was sent. It asks for __typename and then an inline Order
        // fragment, so the answer can be read as an Order.
        assertTrue(backend.documents.single().startsWith("""query{node(id:"gid://shopify/Order/1001?key=k"){__typename,... on Order{"""))
    }

    @Test
    fun anUnknownOrderEndsInAnError() {
        backend.answer("node", """{"data":{"node":null}}""")
        val model = OrderDetailViewModel(backend.application, backend.store, Dispatchers.IO)
        model.loadOrder("gid://shopify/Order/1?key=x")
        backend.until { model.orderDetailState.value is AccountEvents.ErrorEvent }
        // A null node gives an ErrorEvent carrying exactly "Null Response".
        assertEquals(AccountEvents.ErrorEvent("Null Response"), model.orderDetailState.value)
    }
}

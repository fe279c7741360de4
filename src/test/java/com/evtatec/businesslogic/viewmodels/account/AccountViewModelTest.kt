/*
 * Exercises the account view model's logout, account deletion and marketing-consent update against
 * a signed-in LocalBackend. The model is built directly from the backend's collaborators and runs
 * on Dispatchers.IO. Its event flows are collected on an unconfined scope into thread-safe lists,
 * so emissions from IO threads are recorded in order while the test polls. Each test seeds state,
 * answers the remote call and triggers the action. It then checks the emitted events, the outgoing
 * GraphQL document or REST request, and what is left in NetworkPreference and the cart table.
 * Collectors are cancelled before the backend closes.
 */
package com.evtatec.businesslogic.viewmodels.account

import android.app.Application
import app.di.LocalBackend
import app.network.NetworkPreference
import com.network.core.dbo.cartProduct.CartProductEntity
import events.AccountEvents
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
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
class AccountViewModelTest {

    private val backend = LocalBackend().boot().signIn()
    /**
     * Unconfined runs each collector on whatever thread emits, so recording events needs no main
     * looper to be pumped.
     */
    private val collectors = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stop() {
        collectors.cancel()
        backend.close()
    }

    private val model = AccountViewModel(backend.application, backend.customers, backend.store, Dispatchers.IO,
        backend.requestSender, backend.config, backend.checkout, backend.analytics)

    /**
     * UNDISPATCHED starts collecting before launch returns, so events emitted by the action called
     * right after are not missed.
     */
    private fun <T> Flow<T>.seen() = CopyOnWriteArrayList<T>().also { list ->
        collectors.launch(start = CoroutineStart.UNDISPATCHED) { collect { list.add(it) } }
    }

    private fun cartWithOneLine() = runBlocking {
        backend.store.saveCartProduct(CartProductEntity(9.5, 3, 1, "gid://shopify/ProductVariant/1", "cap", "2024-01-01", "USD"))
    }

    private fun cart() = runBlocking { backend.database.getCartProductDao().getAll() }

    @Test
    fun logOutDeletesTheTokenClearsTheSessionAndTheCart() {
        cartWithOneLine()
        // The deleted token id del-1 in this answer is the payload expected in the ResultEvent
        // below.
        backend.answer("customerAccessTokenDelete", """{"data":{"customerAccessTokenDelete":{"deletedCustomerAccessTokenId":"del-1","userErrors":[]}}}""")
        val events = model.events.seen()
        model.logout()
        // Both conditions are polled together: two events and an emptied cart table.
        backend.until { events.size == 2 && cart().isEmpty() }
        assertEquals(listOf(AccountEvents.IdleDiscountState, AccountEvents.ResultEvent("del-1")), events)
        // The token tok-1 in the mutation is the one the signed-in backend starts with, since
        // nothing in this class sets it.
        assertEquals("""mutation{customerAccessTokenDelete(customerAccessToken:"tok-1"){deletedCustomerAccessTokenId,userErrors{field,message}}}""",
            backend.documents.single())
        // After logout, the token and account are expected to be null and the expiry to be reset
        // to 0.
        assertEquals(listOf(null, null, 0L), listOf(NetworkPreference.getAccessToken(), NetworkPreference.account, NetworkPreference.accessTokenExpireMillis))
    }

    @Test
    fun deletingTheAccountAsksTheBackendAndClearsTheCart() {
        cartWithOneLine()
        backend.answer("prodapi.storefront.example/app_builder/public/v1/shopify/customers/", "")
        val events = model.mutableErrors.seen()
        model.deleteAccount()
        backend.until { events.size == 2 && cart().isEmpty() }
        assertEquals(listOf(AccountEvents.IdleDiscountState, AccountEvents.ResultEvent(true)), events)
        // Only the DELETE is picked out of the recorded requests. Its target carries the customer
        // id and the token as a query parameter, and the merchant goes in the header.
        val request = backend.requests.single { it.method == "DELETE" }
        assertEquals("prodapi.storefront.example/app_builder/public/v1/shopify/customers/7?customer_token=tok-1 m-1",
            "${request.target} ${request.headers["Merchant_id"]}")
    }

    @Test
    fun aRefusedDeletionReachesTheScreenAsAnError() {
        backend.answer("prodapi.storefront.example/app_builder/public/v1/shopify/customers/", "{}", status = 500)
        val events = model.mutableErrors.seen()
        model.deleteAccount()
        backend.until { events.size == 2 }
        assertEquals(AccountEvents.IdleDiscountState, events[0])
        assertTrue(events[1] is AccountEvents.ErrorEvent)
        // A refused deletion is expected to keep the session, so the token is still tok-1.
        assertEquals("tok-1", NetworkPreference.getAccessToken())
    }

    @Test
    fun theMarketingChoiceIsSentAndKeptOnTheAccount() {
        backend.answer("customerUpdate", """{"data":{"customerUpdate":{"customer":{"acceptsMarketing":true},"customerUserErrors":[]}}}""")
        val messages = model.messages.seen()
        // The update runs inside runBlocking and its messages are checked without polling, so both
        // messages are expected to be out by the time it returns.
        runBlocking { model.updateMarketingEmailStatus(true) }
        assertEquals(listOf(AccountEvents.IdleDiscountState, AccountEvents.ResultEvent(true)), messages)
        assertTrue(backend.documents.single().startsWith("""mutation{customerUpdate(customerAccessToken:"tok-1",customer:{acceptsMarketing:true})"""))
        assertEquals(true, NetworkPreference.account?.acceptsMarketing)
    }
}

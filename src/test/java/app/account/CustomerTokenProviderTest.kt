package app.account

import android.app.Application
import app.di.LocalBackend
import app.network.NetworkPreference
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerTokenProviderTest {

    private val backend = LocalBackend().boot()

    @After
    fun stop() = backend.close()

    private fun token() = runBlocking { backend.customers.getAccessToken() }

    @Test
    fun anExpiredTokenIsRenewedAndKept() {
        backend.signIn("tok-old", expires = System.currentTimeMillis() - 1)
        backend.answer("customerAccessTokenRenew", """{"data":{"customerAccessTokenRenew":{"customerAccessToken":
            {"accessToken":"tok-new","expiresAt":"2030-01-02T03:04:05Z"},"userErrors":[]}}}""")
        assertEquals("tok-new", token())
        assertEquals("""mutation{customerAccessTokenRenew(customerAccessToken:"tok-old"){customerAccessToken{accessToken,expiresAt},userErrors{field,message}}}""",
            backend.documents.single())
        assertEquals("tok-new" to DateTime("2030-01-02T03:04:05Z").millis, NetworkPreference.getAccessToken() to NetworkPreference.accessTokenExpireMillis)
    }

    @Test
    fun aTokenIsOnlyGivenWhileSignedInAndValid() {
        assertEquals("No Token", assertThrows(Exception::class.java) { token() }.message)
        backend.signIn("tok-1")
        assertEquals("tok-1", token())
        assertEquals(emptyList<String>(), backend.documents)
        NetworkPreference.setAccessTokenExpireMillis(System.currentTimeMillis() - 1)
        backend.answer("customerAccessTokenRenew", """{"data":{"customerAccessTokenRenew":{"customerAccessToken":null,
            "userErrors":[{"field":["customerAccessToken"],"message":"access token does not exist"}]}}}""")
        assertEquals("Failed to create  customer Refresh access token", assertThrows(Exception::class.java) { token() }.message)
        backend.until { NetworkPreference.account == null }
        assertEquals(null, NetworkPreference.getAccessToken())
    }

    @Test
    fun theSignedInCustomerIsFetchedWithTheirAddresses() {
        backend.signIn("tok-1")
        backend.answer("customer", """{"data":{"customer":{"id":"gid://shopify/Customer/7","email":"ann@shop.example","displayName":"Ann Lee",
            "acceptsMarketing":false,"addresses":{"edges":[{"node":{"id":"gid://shopify/MailingAddress/1","address1":"1 Main St"}},{"node":null}]}}}}""")
        val customer = runBlocking { backend.customers.getCustomer(null) }
        assertEquals(listOf("1 Main St"), customer.addresses!!.map { it.address1 })
        assertEquals(customer, NetworkPreference.account)
        assert(backend.documents.single().startsWith("""query{customer(customerAccessToken:"tok-1"){id,acceptsMarketing,email"""))
        backend.until { NetworkPreference.isLoggedIn }
        backend.answer("customer", """{"data":{"customer":null}}""")
        assertEquals("Failed to get customer data", assertThrows(Exception::class.java) { runBlocking { backend.customers.getCustomer(null) } }.message)
    }
}

/*
 * Checks how the backend's customers component hands out the access token and fetches the
 * customer. Each test builds a fresh LocalShop with a token issued for its one customer. It drives
 * the component by signing in with chosen tokens and expiry times. The tests cover renewing an
 * expired token, the errors for no token and an unknown token, and reading the customer with
 * addresses.
 */
package app.account

import android.app.Application
import app.checkout.LocalShop
import app.network.NetworkPreference
import kotlinx.coroutines.runBlocking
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

    /** The sample shop, its customer Ann with a live token issued. */
    private val shop = LocalShop()
    private val backend = shop.backend
    /**
     * single() requires the sample shop to hold exactly one customer.
     */
    private val issued = shop.state.issueToken(shop.state.customers.single())

    @After
    fun stop() = shop.close()

    private fun token() = runBlocking { backend.customers.getAccessToken() }

    @Test
    fun anExpiredTokenIsRenewedAndKept() {
        // An expiry one millisecond in the past makes the next request renew the token.
        backend.signIn(issued.value, expires = System.currentTimeMillis() - 1)
        assertEquals(issued.value, token())
        assertEquals("""mutation{customerAccessTokenRenew(customerAccessToken:"${issued.value}"){customerAccessToken{accessToken,expiresAt},userErrors{field,message}}}""",
            backend.documents.single())
        // The renewed expiry is kept in NetworkPreference.
        assertEquals(issued.expiresAt.toEpochMilli(), NetworkPreference.accessTokenExpireMillis)
    }

    @Test
    fun aTokenIsOnlyGivenWhileSignedInAndValid() {
        assertEquals("No Token", assertThrows(Exception::class.java) { token() }.message)
        backend.signIn("tok-1")
        assertEquals("tok-1", token())
        // A valid, unexpired token is returned without sending any request.
        assertEquals(emptyList<String>(), backend.documents)
        // The shop knows no such token.
        NetworkPreference.setAccessTokenExpireMillis(System.currentTimeMillis() - 1)
        // Renewing a token the shop does not know fails with this exact message, double space
        // included.
        assertEquals("Failed to create  customer Refresh access token", assertThrows(Exception::class.java) { token() }.message)
        // The sign-out is awaited rather than asserted at once, then the stored token is checked
        // to be gone.
        backend.until { NetworkPreference.account == null }
        assertEquals(null, NetworkPreference.getAccessToken())
    }

    @Test
    fun theSignedInCustomerIsFetchedWithTheirAddresses() {
        backend.signIn(issued.value)
        val customer = runBlocking { backend.customers.getCustomer(null) }
        assertEquals(listOf("55 Ocean Avenue"), customer.addresses!!.map { it.address1 })
        // The fetched customer is also stored as NetworkPreference.account.
        assertEquals(customer, NetworkPreference.account)
        assert(backend.documents.single().startsWith("""query{customer(customerAccessToken:"${issued.value}"){id,acceptsMarketing,email"""))
        backend.until { NetworkPreference.isLoggedIn }
        // A token the shop does not know makes the customer fetch fail.
        backend.signIn("tok-gone")
        assertEquals("Failed to get customer data", assertThrows(Exception::class.java) { runBlocking { backend.customers.getCustomer(null) } }.message)
    }
}

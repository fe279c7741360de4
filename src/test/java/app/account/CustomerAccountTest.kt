/*
 * Sends each customer account mutation through LocalShop's client and reads the outcome through
 * the callback the app pairs with it. await yields the value the callback resumes with, and its
 * failure surfaces as an exception, as the refused-login test shows. Login, sign-up and password
 * recovery are each checked against the shop's recorded state.
 */
package app.account

import android.app.Application
import app.checkout.LocalShop
import app.checkout.LocalShop.Companion.await
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account mutations on the sample shop, whose customer is ann@shop.example / sunny-days. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerAccountTest {

    /**
     * Wraps a mutation builder into a Storefront mutation and returns the client's call, which the
     * tests then enqueue.
     */
    private fun LocalShop.mutate(mutation: (Storefront.MutationQuery) -> Unit) = client.mutateGraph(Storefront.mutation(emptyList()) { mutation(it) })

    private fun logIn(shop: LocalShop, email: String, password: String): Pair<String, Long> = await { continuation ->
        shop.mutate { CustomerAccessTokenMutation(email, password)(it) }.enqueue(AccessTokenCallback(continuation))
    }

    @Test
    fun emailAndPasswordGiveATokenAndItsExpiry() = LocalShop().use { shop ->
        val token = logIn(shop, "ann@shop.example", "sunny-days")
        // single() fails unless the login issued exactly one token.
        val issued = shop.state.tokens.values.single()
        // The login result pairs the token value with its expiry in epoch milliseconds.
        assertEquals(issued.value to issued.expiresAt.toEpochMilli(), token)
    }

    @Test
    fun refusedCredentialsFailTheLogin() = LocalShop().use { shop ->
        assertEquals("Failed to Get customer access token", assertThrows(Exception::class.java) { logIn(shop, "a\"b@shop.example", "secret") }.message)
        // The quote in the email must reach the document escaped; last() is the most recent
        // document the backend received.
        assertEquals("""mutation{customerAccessTokenCreate(input:{email:"a\"b@shop.example",password:"secret"}){customerAccessToken{accessToken,expiresAt},customerUserErrors{field,message}}}""",
            shop.backend.documents.last())
    }

    @Test
    fun signUpSendsTheNewCustomer() = LocalShop().use { shop ->
        val created = await { continuation ->
            shop.mutate { CustomerCreateMutation("bo@shop.example", "pw-12345", "Bo", "Lee", false)(it) }.enqueue(CreateUserCallback(continuation))
        }
        assertEquals(true, created)
        // The new customer is looked up by email, and single fails if there are none or several.
        assertEquals("Bo Lee", shop.state.customers.single { it.email == "bo@shop.example" }.run { "$firstName $lastName" })
    }

    @Test
    fun aPasswordResetEmailIsAskedForTheAddress() = LocalShop().use { shop ->
        val sent = await { continuation ->
            shop.mutate { RecoverCustomerMutation("ann@shop.example")(it) }.enqueue(GraphResultBooleanHandler(continuation))
        }
        assertEquals(true, sent)
        // Each outbox entry is a pair whose first item is the recipient address.
        assertEquals("ann@shop.example", shop.state.outbox.single().first)
    }
}

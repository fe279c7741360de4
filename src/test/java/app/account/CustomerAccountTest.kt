package app.account

import android.app.Application
import app.graph.LocalStorefront
import com.shopify.buy3.Storefront
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerAccountTest {

    private fun logIn(shop: LocalStorefront): Pair<String, Long> = shop.await { continuation ->
        shop.client.mutateGraph(Storefront.mutation(emptyList()) { CustomerAccessTokenMutation("a\"b@shop.example", "secret")(it) })
            .enqueue(AccessTokenCallback(continuation))
    }

    @Test
    fun emailAndPasswordGiveATokenAndItsExpiry() {
        val answer = """{"data":{"customerAccessTokenCreate":{"customerAccessToken":{"accessToken":"tok-9","expiresAt":"2030-01-02T03:04:05Z"},"customerUserErrors":[]}}}"""
        LocalStorefront(answer).use { shop ->
            assertEquals("tok-9" to Instant.parse("2030-01-02T03:04:05Z").toEpochMilli(), logIn(shop))
            assertEquals(
                """{"query":"mutation{customerAccessTokenCreate(input:{email:\"a\\\"b@shop.example\",password:\"secret\"}){customerAccessToken{accessToken,expiresAt},customerUserErrors{field,message}}}"}""",
                shop.body
            )
        }
    }

    @Test
    fun refusedCredentialsFailTheLogin() {
        val answer = """{"data":{"customerAccessTokenCreate":{"customerAccessToken":null,"customerUserErrors":[{"field":["input"],"message":"Unidentified customer"}]}}}"""
        LocalStorefront(answer).use { shop ->
            assertEquals("Failed to Get customer access token", assertThrows(Exception::class.java) { logIn(shop) }.message)
        }
    }

    @Test
    fun signUpSendsTheNewCustomer() {
        LocalStorefront("""{"data":{"customerCreate":{"customerUserErrors":[]}}}""").use { shop ->
            val created = shop.await { continuation ->
                shop.client.mutateGraph(Storefront.mutation(emptyList()) { CustomerCreateMutation("a@shop.example", "pw-123", "Ann", "Lee", false)(it) })
                    .enqueue(CreateUserCallback(continuation))
            }
            assertEquals(true, created)
            assertEquals(
                """{"query":"mutation{customerCreate(input:{email:\"a@shop.example\",password:\"pw-123\",firstName:\"Ann\",lastName:\"Lee\",acceptsMarketing:false}){customerUserErrors{field,message}}}"}""",
                shop.body
            )
        }
    }

    @Test
    fun aPasswordResetEmailIsAskedForTheAddress() {
        LocalStorefront("""{"data":{"customerRecover":{"customerUserErrors":[]}}}""").use { shop ->
            val sent = shop.await { continuation ->
                shop.client.mutateGraph(Storefront.mutation(emptyList()) { RecoverCustomerMutation("a@shop.example")(it) })
                    .enqueue(GraphResultBooleanHandler(continuation))
            }
            assertEquals(true, sent)
            assertEquals("""{"query":"mutation{customerRecover(email:\"a@shop.example\"){customerUserErrors{field,message}}}"}""", shop.body)
        }
    }
}

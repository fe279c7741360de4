/*
 * Drives the authentication view model through login, sign-up, password reset and profile update
 * against a LocalBackend that answers GraphQL operations by name. Each flow is fed through the
 * model's form state fields. The test then checks the event the model publishes, the GraphQL
 * documents actually sent, and the session left in NetworkPreference. Validation cases assert that
 * invalid input clears the matching validity flags and sends no document. Login, sign-up and reset
 * all end in the same signed-in state, which one shared helper checks.
 */
package com.evtatec.businesslogic.viewmodels.authentication

import android.app.Application
import app.di.LocalBackend
import app.network.NetworkPreference
import authentication.flows.ResetPasswordAndLoginFlow
import authentication.flows.SignUpFlow
import events.AccountEvents
import kotlinx.coroutines.runBlocking
import omf.user.OMFUser
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticationViewModelTest {

    private val backend = LocalBackend().boot()

    @After
    fun stop() = backend.close()

    private fun viewModel() = AuthenticationViewModel(backend.application, backend.customers, backend.requestSender,
        kotlinx.coroutines.Dispatchers.IO, backend.analytics)

    /**
     * Sets the three form fields in one call. The confirmation goes into otp, which the sign-up
     * and reset flows compare against the password. It defaults to the password, so the two match
     * unless a test says otherwise.
     */
    private fun AuthenticationViewModel.fill(email: String, password: String, confirm: String = password) = apply {
        this.email.value = email
        this.password.value = password
        otp.value = confirm
    }

    /**
     * The same expiry is used in the canned token answers and, parsed with Joda DateTime, as the
     * expected expiry in milliseconds.
     */
    private val expires = "2030-01-02T03:04:05Z"
    /**
     * The canned customer has one address and a phone with the +966 prefix, and is reused by the
     * login, reset and profile answers.
     */
    private val customer = """{"id":"gid://shopify/Customer/7","acceptsMarketing":true,"email":"ann@shop.example","firstName":"Ann",
        "lastName":"Lee","phone":"+966501234567","displayName":"Ann Lee","numberOfOrders":"2","defaultAddress":null,
        "addresses":{"pageInfo":{"hasNextPage":false},"edges":[{"node":{"id":"gid://shopify/MailingAddress/1","address1":"1 Main St",
        "city":"Riyadh","country":"Saudi Arabia","countryCode":"SA","firstName":"Ann","lastName":"Lee","formatted":["1 Main St"]}}]}}"""

    /**
     * Login takes two round trips, so both the token mutation and the customer query are answered.
     */
    private fun answerLogin() {
        backend.answer("customerAccessTokenCreate", """{"data":{"customerAccessTokenCreate":{"customerAccessToken":
            {"accessToken":"tok-9","expiresAt":"$expires"},"customerUserErrors":[]}}}""")
        backend.answer("customer", """{"data":{"customer":$customer}}""")
    }

    /**
     * Shared check for a finished sign-in: the returned user with its display name and single
     * address, the token with its expiry in milliseconds, and the stored account's email. The
     * logged-in flag is polled rather than read once.
     */
    private fun assertSignedIn(user: Any?) {
        assertEquals(listOf("Ann Lee", "gid://shopify/MailingAddress/1"), (user as OMFUser).let { listOf(it.displayName, it.addresses!!.single().id) })
        assertEquals("tok-9" to DateTime(expires).millis, NetworkPreference.getAccessToken() to NetworkPreference.accessTokenExpireMillis)
        assertEquals("ann@shop.example", NetworkPreference.account?.email)
        backend.until { NetworkPreference.isLoggedIn }
    }

    @Test
    fun logInStoresTheTokenAndTheCustomer() {
        answerLogin()
        val model = viewModel().fill("ann@shop.example", "secret")
        runBlocking { model.performLogin() }
        assertSignedIn((model.authEvents.value as AccountEvents.ResultEvent).data)
        // The order matters: the customer query can only use tok-9 once the first mutation has
        // returned it.
        assertTrue(backend.documents[0].startsWith("""mutation{customerAccessTokenCreate(input:{email:"ann@shop.example",password:"secret"}"""))
        assertTrue(backend.documents[1].startsWith("""query{customer(customerAccessToken:"tok-9")"""))
    }

    @Test
    fun theLoginFormWantsAnEmailAndAPasswordOf5To50Characters() {
        val model = viewModel()
        // Both flags are expected to be false: ann@shop is rejected as an email, and four
        // characters is one under the minimum of five.
        assertFalse(model.fill("ann@shop", "1234").validateForm())
        assertEquals(listOf(false, false), listOf(model.emailValid.value, model.passwordValid.value))
        // The length bounds are inclusive: 5 and 50 characters pass, 51 fails.
        assertTrue(model.fill("ann@shop.example", "12345").validateForm())
        assertTrue(model.fill("ann@shop.example", "x".repeat(50)).validateForm())
        assertFalse(model.fill("ann@shop.example", "x".repeat(51)).validateForm())
        // An empty email stops login before any request, so no event is published and no document
        // is sent.
        runBlocking { model.fill("", "secret").performLogin() }
        assertEquals(null to emptyList<String>(), model.authEvents.value to backend.documents)
    }

    @Test
    fun refusedCredentialsReachTheLoginScreenAsAnError() {
        backend.answer("customerAccessTokenCreate", """{"data":{"customerAccessTokenCreate":{"customerAccessToken":null,
            "customerUserErrors":[{"field":["input"],"message":"Unidentified customer"}]}}}""")
        val model = viewModel().fill("ann@shop.example", "wrong")
        // performLogin is expected to throw on customer user errors. The test hands that exception
        // to onLoginCompleted, which turns it into the error event.
        val failure = assertThrows(Exception::class.java) { runBlocking { model.performLogin() } }
        model.onLoginCompleted(failure)
        backend.until { model.authEvents.value is AccountEvents.ErrorEvent }
        // The screen gets this fixed message rather than the server's Unidentified customer text,
        // and no token is stored.
        assertEquals(AccountEvents.ErrorEvent("Failed to Get customer access token"), model.authEvents.value)
        assertEquals(null, NetworkPreference.getAccessToken())
    }

    @Test
    fun signUpCreatesTheCustomerThenLogsIn() {
        backend.answer("customerCreate", """{"data":{"customerCreate":{"customerUserErrors":[]}}}""")
        answerLogin()
        val model = viewModel().fill("ann@shop.example", "secret")
        // The sign-up form's countryCode value ends up as firstName and fullName as lastName, as
        // the expected customerCreate input shows.
        model.countryCode.value = "Ann"
        model.fullName.value = "Lee"
        // SignUpFlow is invoked as a function. After customerCreate it goes on to log in, which is
        // why the login answers are also registered and assertSignedIn passes.
        runBlocking { SignUpFlow(model)() }
        assertEquals(AccountEvents.ResultEvent(true), model.accountEvents.value)
        assertTrue(backend.documents.first().contains("""customerCreate(input:{email:"ann@shop.example",password:"secret",firstName:"Ann",lastName:"Lee""""))
        assertSignedIn(NetworkPreference.account)
    }

    @Test
    fun signUpWantsMatchingPasswordsAndBothNames() {
        // The passwords differ only in the case of one letter, so passwordsMatch fails. Both names
        // are left empty.
        val model = viewModel().fill("ann@shop.example", "secret", confirm = "secreT")
        runBlocking { SignUpFlow(model)() }
        // All three checks fail together, so the flow is expected to flag every problem rather
        // than stop at the first.
        assertEquals(listOf(false, false, false), listOf(model.passwordsMatch.value, model.countryCodeValid.value, model.fullNameValid.value))
        assertEquals(null to emptyList<String>(), model.accountEvents.value to backend.documents)
    }

    @Test
    fun aResetLinkIsAskedForAValidEmailOnly() {
        backend.answer("customerRecover", """{"data":{"customerRecover":{"customerUserErrors":[]}}}""")
        val model = viewModel().fill("ann@", "")
        runBlocking { model.requestPasswordReset() }
        // An invalid email clears emailValid, and no customerRecover is sent.
        assertEquals(false to emptyList<String>(), model.emailValid.value to backend.documents)
        runBlocking { model.fill("ann@shop.example", "").requestPasswordReset() }
        // A valid email sends exactly one customerRecover mutation and publishes a navigation
        // result.
        assertEquals(AccountEvents.ResultEvent(true), model.navigationEvents.value)
        assertEquals(listOf("""mutation{customerRecover(email:"ann@shop.example"){customerUserErrors{field,message}}}"""), backend.documents)
    }

    @Test
    fun aNewPasswordFromTheResetLinkSignsTheCustomerIn() {
        backend.answer("customerResetByUrl", """{"data":{"customerResetByUrl":{"customerAccessToken":{"accessToken":"tok-9",
            "expiresAt":"$expires"},"customer":$customer,"customerUserErrors":[]}}}""")
        val model = viewModel().fill("", "new-secret")
        // The flow sends the full reset URL as resetUrl, not a part taken from it.
        model.resetToken.value = "https://shop.example/account/reset/7/abc"
        // customerResetByUrl returns the token and the customer together, so a single document is
        // enough to sign in.
        runBlocking { ResetPasswordAndLoginFlow(model)() }
        assertSignedIn((model.resetEvents.value as AccountEvents.ResultEvent).data)
        assertTrue(backend.documents.single().startsWith(
            """mutation{customerResetByUrl(resetUrl:"https://shop.example/account/reset/7/abc",password:"new-secret")"""))
    }

    @Test
    fun aNewPasswordNeeds5To50CharactersAndItsConfirmation() {
        // The confirmation defaults to the same 1234, so only the length flag fails.
        val model = viewModel().fill("", "1234")
        runBlocking { ResetPasswordAndLoginFlow(model)() }
        assertEquals(listOf(false, true), listOf(model.passwordLengthValid.value, model.passwordsMatch.value))
        // 12345 passes the length check, but its confirmation 12354 differs.
        runBlocking { ResetPasswordAndLoginFlow(model.fill("", "12345", confirm = "12354"))() }
        assertEquals(false, model.passwordsMatch.value)
        // Neither attempt publishes an event or sends a document.
        assertEquals(null to emptyList<String>(), model.resetEvents.value to backend.documents)
    }

    @Test
    fun theProfileIsSavedWithTheCountrysDialCode() {
        // A profile update needs a session; signIn supplies the token tok-1 used in the mutation.
        backend.signIn()
        backend.answer("customerUpdate", """{"data":{"customerUpdate":{"customer":$customer,"customerUserErrors":[]}}}""")
        val model = viewModel()
        model.email.value = "ann@shop.example"
        model.firstName.value = "Ann"
        model.lastName.value = "Lee"
        // Saudi Arabia is taken from the app's country list. Its dial code 966 is put in front of
        // the local number, giving +966501234567 in the mutation.
        model.selectedCountry.value = repository.AppRepository.allCountries().first { it.code == "SA" }
        model.phoneNumber.value = "501234567"
        model.updateProfile()
        backend.until { model.events.value is AccountEvents.ResultEvent }
        assertTrue(backend.documents.single().contains(
            """customerUpdate(customerAccessToken:"tok-1",customer:{firstName:"Ann",lastName:"Lee",email:"ann@shop.example",acceptsMarketing:false,phone:"+966501234567"}"""))
        // The stored account keeps the phone without the plus sign.
        assertEquals("966501234567", NetworkPreference.account?.phone)
    }

    @Test
    fun theProfileWantsAnEmailBothNamesAndAPhoneOfTheCountrysLength() {
        backend.signIn()
        val model = viewModel()
        model.selectedCountry.value = repository.AppRepository.allCountries().first { it.code == "SA" }
        // Each number breaks the country's length or digits rule: eight digits, ten digits, a
        // letter, and seven digits. The nine-digit 501234567 passes in the test above.
        for (phone in listOf("50123456", "5012345678", "50123456a", "5012345")) {
            // phoneValid is reset to true before each attempt, so the wait below only ends once
            // this attempt has cleared it.
            model.phoneValid.value = true
            model.email.value = "ann@shop"
            model.firstName.value = ""
            model.lastName.value = ""
            model.phoneNumber.value = phone
            model.updateProfile()
            backend.until { !model.phoneValid.value }
            // The phone is used as the assertion message, so a failure names the number that let a
            // field pass.
            assertEquals(phone, listOf(false, false, false), listOf(model.emailValid.value, model.countryCodeValid.value, model.fullNameValid.value))
        }
        // No attempt got as far as publishing an event or sending a customerUpdate.
        assertEquals(null to emptyList<String>(), model.events.value to backend.documents)
    }
}

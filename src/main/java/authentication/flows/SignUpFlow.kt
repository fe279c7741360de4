/*
 * Validates the sign-up form, sends a customer-create mutation and suspends until its callback
 * reports a Boolean. It then logs in with the same credentials, stores the token and expiry,
 * publishes an analytics event and emits the creation result on accountEvents.
 */
package authentication.flows

import analytics.AnalyticsEvent
import app.account.CreateUserCallback
import app.account.CustomerCreateMutation
import app.checkout.RequestSender
import app.network.NetworkPreference
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import events.AccountEvents
import logging.Logger
import kotlin.coroutines.suspendCoroutine

class SignUpFlow(private val viewModel: AuthenticationViewModel) {
    suspend operator fun invoke() {
        // Each check below runs even after an earlier one fails, so every invalid field's flag is
        // set in one pass. These flags are only set to false here, never back to true.
        var validForm = viewModel.validateForm()
        // The form counts as invalid while passwordHidden is false.
        if (!viewModel.passwordHidden.value) {
            validForm = false
        }
        if (!viewModel.otp.value.equals(viewModel.password.value)) {
            viewModel.passwordsMatch.value = false
            validForm = false
        }
        if (viewModel.countryCode.value.isEmpty()) {
            viewModel.countryCodeValid.value = false
            validForm = false
        }
        if (viewModel.fullName.value.isEmpty()) {
            viewModel.fullNameValid.value = false
            validForm = false
        }

        if (validForm.not()) {
            return
        }

        // Reached only when all checks pass, before the create request is sent.
        viewModel.accountEvents.emit(AccountEvents.IdleDiscountState)

        val email = viewModel.email.value
        val password = viewModel.password.value
        val countryCode = viewModel.countryCode.value
        val fullName = viewModel.fullName.value
        val rememberMe = viewModel.rememberMe.value
        val requestSender = viewModel.omfUserManager.requestSender
        val mutation = RequestSender.buildMutation(
            CustomerCreateMutation(email, password, countryCode, fullName, rememberMe)
        )
        // send the mutation and resume with the result delivered to the callback
        val createUserResult = suspendCoroutine<Boolean> { continuation ->
            requestSender.graphClient().mutateGraph(mutation).enqueue(CreateUserCallback(continuation))
        }
        Logger.log("createUser Success ")
        Logger.log("Now Start Login Operation ")
        // Login starts only if creation resumed normally; an exception from the callback
        // propagates and skips it.
        val loginResult = viewModel.omfUserManager.login(viewModel.email.value, viewModel.password.value)
        // fetch the user on login
        val user = viewModel.omfUserManager.requestSender.getCustomer(loginResult.first)
        // The token is stored only after getCustomer returns, as in LoginFlow.
        NetworkPreference.setAccessToken(loginResult.first)
        NetworkPreference.setAccessTokenExpireMillis(loginResult.second)
        Logger.log("getCustomer Success : $user")
        Logger.log("getAccessToken Success ")
        Logger.log("Login Success ")
        val map = mapOf(Pair("email_ID", viewModel.email.value))
        val event = AnalyticsEvent(name = "user_signed_In", params = map)
        viewModel.analyticsEventRepository.publish(event)
        // The emitted result is the creation Boolean, not the fetched customer.
        viewModel.accountEvents.emit(AccountEvents.ResultEvent(createUserResult))
    }
}

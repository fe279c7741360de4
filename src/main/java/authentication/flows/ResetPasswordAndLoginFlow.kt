/*
 * Resets the password with the reset token and the entered password, and suspends until the reset
 * callback delivers the customer. It then emits that customer on resetEvents and publishes a login
 * analytics event.
 */
package authentication.flows

import analytics.AnalyticsEvent
import app.checkout.RequestSender
import app.account.ResetPasswordCallback
import app.account.ResetPasswordMutation
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import events.AccountEvents
import logging.Logger
import omf.user.OMFUser as OmfUser
import kotlin.coroutines.suspendCoroutine

class ResetPasswordAndLoginFlow(private val viewModel: AuthenticationViewModel) {
    suspend operator fun invoke() {
        // The range is inclusive: 4 characters fail, 5 and 50 pass, and 51 fail.
        var validForm = viewModel.password.value.length in 5..50;
        if (!validForm) {
            viewModel.passwordLengthValid.value = false
        } else {
            // This is checked only when the length passed, so at most one of the two flags is
            // cleared per call.
            if (!viewModel.otp.value.equals(viewModel.password.value)) {
                viewModel.passwordsMatch.value = false
                validForm = false
            }
        }
        if (!validForm) return

        // Emitted only after validation passes, before the request is sent.
        viewModel.resetEvents.emit(AccountEvents.IdleDiscountState)

        val (resetToken, password) = listOf(
            viewModel.resetToken.value,
            viewModel.password.value
        )
        val requestSender = viewModel.omfUserManager.requestSender
        val mutation = RequestSender.buildMutation(ResetPasswordMutation(resetToken, password))
        // send the mutation and resume with the customer delivered to the callback
        val customer = suspendCoroutine<OmfUser> { continuation ->
            requestSender.graphClient().mutateGraph(mutation).enqueue(ResetPasswordCallback(continuation))
        }
        // Runs only once the callback resumes the continuation. An exception resumed into it
        // propagates out of invoke and skips everything after this point.
        viewModel.resetEvents.emit(AccountEvents.ResultEvent(customer))
        Logger.log("resetUserPasswordAndLogin Success ")
        Logger.log("Login Success ")
        val event = AnalyticsEvent(name = "user_logged_In")
        viewModel.analyticsEventRepository.publish(event)
    }
}

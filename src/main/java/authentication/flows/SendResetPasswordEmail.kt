/*
 * Asks for a password-reset email for the view model's current email. An invalid address only
 * marks the email field invalid and returns without sending a request. Otherwise an idle state is
 * emitted and the recover-customer mutation is enqueued. The coroutine then suspends until
 * GraphResultBooleanHandler resumes it with a Boolean.
 */
package authentication.flows

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import app.account.CustomerTokenProvider
import app.account.GraphResultBooleanHandler
import app.account.RecoverCustomerMutation
import util.MapUtils
import analytics.AnalyticsEvent
import validation.EmailValidator
import logging.Logger
import kotlin.coroutines.suspendCoroutine

suspend fun sendResetPasswordEmail(viewModel: AuthenticationViewModel) {

    val isEmailValid = EmailValidator.isValid(viewModel.email.getValue())

    if (!isEmailValid) {
        viewModel.emailValid.setValue(false)
        return;

    }
    viewModel.navigationEvents.emit(AccountEvents.IdleDiscountState)
    val api = viewModel.omfUserManager.api
    // Sends the recover-customer mutation and waits for the client's callback
    val mutation = CustomerTokenProvider.CheckoutRequests.createCheckoutMutation(RecoverCustomerMutation(viewModel.email.getValue()))
    val success = suspendCoroutine<Boolean> { continuation ->
        api.graphClient().mutateGraph(mutation).enqueue(GraphResultBooleanHandler(continuation))
    }
    // The result event carries the Boolean from the callback. The log line and the analytics event
    // run after the result on both outcomes, true or false.
    viewModel.navigationEvents.emit(AccountEvents.ResultEvent(success));
    Logger.log("sendResetPasswordEmail Success ");
    viewModel.analyticsEventRepository.publish(
        AnalyticsEvent(
            name = "password_reset_link_sent",
            params = MapUtils.toMap(Pair("email_ID", viewModel.email.getValue()))
        )
    )
}

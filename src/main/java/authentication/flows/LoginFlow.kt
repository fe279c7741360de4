/*
 * Logs a user in with the entered email and password, fetches the customer, stores the access
 * token and its expiry, publishes an analytics event, then emits the customer on authEvents.
 */
package authentication.flows

import analytics.AnalyticsEvent
import app.network.NetworkPreference
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel
import events.AccountEvents
import logging.Logger

class LoginFlow(private val viewModel: AuthenticationViewModel){
    suspend operator fun invoke(){
        if(!viewModel.validateForm())return
        viewModel.authEvents.emit(AccountEvents.IdleDiscountState)
        val (email, password) = listOf(viewModel.email.value, viewModel.password.value)
        // The pair's first value is the token, used for getCustomer and storage, and the second is
        // the expiry in millis.
        val loginResult = viewModel.omfUserManager.login(email, password)
        //fetch the user on login
        val user = viewModel.omfUserManager.requestSender.getCustomer(loginResult.first)
        // The token is stored only after getCustomer returns, so a failing fetch leaves no token
        // saved and emits no result.
        NetworkPreference.setAccessToken(loginResult.first)
        NetworkPreference.setAccessTokenExpireMillis(loginResult.second)
        val map = mapOf(Pair("email_ID", viewModel.email.value))
        val event = AnalyticsEvent(name = "user_logged_In", params = map)
        viewModel.analyticsEventRepository.publish(event)
        viewModel.authEvents.emit(AccountEvents.ResultEvent(user))
        Logger.log("getCustomer Success : $user")
        Logger.log("getAccessToken Success ")
        Logger.log("Login Success ")
    }
}

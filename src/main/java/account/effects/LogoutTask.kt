/*
 * Logs the user out by emitting an idle state on the event stream, deleting the access token,
 * clearing the cart and publishing a logout analytics event with the stored e-mail, then emitting
 * the token-deletion result.
 */
package account.effects

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import app.network.NetworkPreference
import analytics.AnalyticsEvent

class LogoutTask(private val viewModel: AccountViewModel) {
    suspend operator fun invoke() {
        viewModel.mutableEvents.emit(
            AccountEvents.IdleDiscountState
        )

        val result = viewModel.authRepository.deleteAccessToken()

        viewModel.cartManager.clear()

        // Falls back to an empty string when no account or e-mail is stored
        val userEmail = NetworkPreference.account?.email ?: ""
        viewModel.eventRepository.publish(
            AnalyticsEvent(
                "user_logout",
                mapOf("email_ID" to userEmail)
            )
        )

        // The result is emitted only after the cart clear and analytics publish have finished.
        viewModel.mutableEvents.emit(
            AccountEvents.ResultEvent(
                result
            )
        )
    }
}

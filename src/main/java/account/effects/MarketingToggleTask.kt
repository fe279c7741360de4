/*
 * Sends the user's marketing-consent choice to the API, emitting an idle state before the call and
 * its result after it on the message stream, then publishes an analytics event with the chosen
 * status.
 */
package account.effects

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import analytics.AnalyticsEvent

class MarketingToggleTask(
    private val viewModel: AccountViewModel,
    private val isChecked: Boolean
) {
    suspend operator fun invoke() {
        viewModel.mutableMessages.emit(
            AccountEvents.IdleDiscountState
        )

        val result = viewModel.userManager.api.setAcceptsMarketing(
            acceptsMarketing = isChecked
        )

        viewModel.mutableMessages.emit(
            AccountEvents.ResultEvent(
                result
            )
        )

        // The status parameter is the string "true" or "false".
        viewModel.eventRepository.publish(
            AnalyticsEvent(
                name = "marketing_notification_toggled",
                params = mapOf("status" to isChecked.toString())
            )
        )
    }
}

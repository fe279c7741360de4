/*
 * Handles a tap on the account header by finding the loyalty integration in the cached init
 * response and branching on its source. A gameball source syncs through the view model's gameball
 * repository. Any other source opens the loyalty screen. Both paths first publish a loyalty_viewed
 * event. A missing response, a missing integration list or no loyalty entry makes the tap do
 * nothing.
 */
package app.menu

import android.content.Context
import analytics.AnalyticsEvent
import com.evtatec.app.presentation.MainActivity as HostActivity
import app.navigation.AppRouter
import app.navigation.Screen
import app.network.NetworkPreference
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel

internal class AccountHeaderClick(
    private val viewModel: AccountViewModel,
    private val context: Context,
    private val navigator: AppRouter
) : () -> Unit {

    override fun invoke() {
        val response: InitResponse? = NetworkPreference.initResponse

        if (response != null) {
            val availableIntegrations: List<InitResponse.AvailableIntegrations>? = response.availableIntegrations

            if (availableIntegrations != null) {
                // Only the first loyalty entry is used; any later ones are ignored.
                val integrations: InitResponse.AvailableIntegrations? = availableIntegrations.filter {
                    it.integration == InitResponse.AvailableIntegrations.Integration.loyalty
                }.firstOrNull()

                if (integrations != null) {
                    val loyaltyIntegrationType: InitResponse.AvailableIntegrations.IntegrationType? = integrations.source

                    // A null source also falls to the else branch and opens the loyalty screen.
                    if (loyaltyIntegrationType == InitResponse.AvailableIntegrations.IntegrationType.gameball) {
                        // The sync call casts context to the host activity, so this class must be
                        // built with that activity. A user id such as "ab12" is passed as "12",
                        // and the id is null when no account is stored.
                        viewModel.eventRepository.publish(AnalyticsEvent("loyalty_viewed"))
                        // Only the digits of the user id are passed on
                        viewModel.configApiManager.gameballRepository.sync(context as HostActivity, NetworkPreference.getAccount()?.userId?.filter { it.isDigit() }, false)
                    } else {
                        viewModel.eventRepository.publish(AnalyticsEvent("loyalty_viewed"))
                        navigator.navigateToScreen(Screen.LoyaltyScreen, false)
                    }
                }
            }
        }
    }
}

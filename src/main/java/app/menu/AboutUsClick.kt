/*
 * Click handler that logs an about-us analytics event, then opens the about-us link through the
 * router.
 */
package app.menu

import analytics.AnalyticsEvent
import app.navigation.AppRouter
import app.network.NetworkPreference
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel

internal class AboutUsClick(private val viewModel: AccountViewModel, private val host: AppRouter) : () -> Unit {
    override fun invoke() {
        viewModel.eventRepository.publish(AnalyticsEvent("about_us_viewed"))
        // If the boot response, its settings or the URL is null, handleUrl gets an empty string.
        host.handleUrl(NetworkPreference.initResponse?.appSettings?.aboutUsUrl.orEmpty())
    }
}

/*
 * Account-menu row that, when clicked, first publishes an about_us_viewed analytics event and then
 * asks the router to handle the about-us URL taken from the cached init response.
 */
package app.menu

import analytics.AnalyticsEvent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.AppRouter
import app.network.NetworkPreference
import app.ui2.ListItem
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R

class AboutUsItem2(
    private val viewModel: AccountViewModel,
    private val navigator: AppRouter
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // If the init response, its app settings or the URL is absent, handleUrl receives an empty
        // string, but the event is still published before that.
        ListItem(
            title = stringResource(R.string.about_us),
            leadingIconRes = R.drawable.about_us_icon,
            onClick = {
                val event = AnalyticsEvent("about_us_viewed")
                viewModel.eventRepository.publish(event)
                val initResponse = NetworkPreference.initResponse
                val url = initResponse?.appSettings?.aboutUsUrl ?: ""
                navigator.handleUrl(url)
            }
        )
    }
}

/*
 * Click handler that shares a link through InAppReviewLauncher and then logs an app_shared
 * analytics event. The link and text come from the share settings of the stored boot response. If
 * those settings are missing, or their URL is null or empty, a fixed link followed by two newlines
 * is shared with null text instead.
 */
package app.menu

import android.content.Context
import analytics.AnalyticsEvent
import app.network.NetworkPreference
import app.review.InAppReviewLauncher
import com.network.core.dto.boot.ShareSettings
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel

internal class ShareAppClick(private val context: Context, private val viewModel: AccountViewModel) : () -> Unit {
    override fun invoke() {
        val bootResponse = NetworkPreference.initResponse
        val shareSettings: ShareSettings? = bootResponse?.shareSettings
        if (shareSettings != null) {
            val url: String? = shareSettings.shareURL
            // Both a null URL and an empty URL fall through to the fixed-link branch. A non-empty
            // URL is shared together with the settings' shareText.
            if (url != null && url.length != 0) {
                InAppReviewLauncher.share(context, url, shareSettings.shareText, NoOpStringConsumer())
            } else {
                InAppReviewLauncher.share(
                    context,
                    "https://play.google.com/store/apps/details?id=YOUR_APP_ID" + "\n\n",
                    null,
                    NoOpUrlConsumer()
                )
            }
        } else {
            InAppReviewLauncher.share(
                context,
                "https://play.google.com/store/apps/details?id=YOUR_APP_ID" + "\n\n",
                null,
                NoOpUrlConsumer()
            )
        }

        // The event is published after the share call in all three branches, whatever the settings
        // held.
        viewModel.eventRepository.publish(AnalyticsEvent("app_shared"))
    }
}

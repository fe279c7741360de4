/*
 * Draws the share-the-app row. A tap shares the URL and text from the cached init response's share
 * settings. When the settings or the URL are missing, it shares a fixed store link with no text
 * instead. After whichever share call ran, an app_shared event is published.
 */
package app.menu

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import analytics.AnalyticsEvent
import app.network.NetworkPreference
import app.review.InAppReviewLauncher
import app.ui2.ListItem
import com.network.core.dto.boot.ShareSettings
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R

internal class ShareAppItem(
    private val context: Context,
    private val viewModel: AccountViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        ListItem(
            title = stringResource(R.string.share_the_app),
            icon = R.drawable.share_icon,
            onClick = {
                val shareSettings: ShareSettings? = NetworkPreference.initResponse?.shareSettings

                if (shareSettings != null) {
                    // The share text may be null and is passed through unchanged on the configured
                    // path.
                    val shareURL: String? = shareSettings.shareURL

                    // An empty URL is treated like a null one and takes the fixed-link fallback.
                    if (!shareURL.isNullOrEmpty()) {
                        // The configured path passes IgnoreStringHandler as the last argument,
                        // while both fallbacks pass NoOpStringHandler.
                        InAppReviewLauncher.shareLink(
                            context,
                            shareURL,
                            shareSettings.shareText,
                            IgnoreStringHandler
                        )
                    } else {
                        // Fall back to the store listing when no share URL is configured
                        InAppReviewLauncher.shareLink(
                            context,
                            "https://play.google.com/store/apps/details?id=com.example.app\n\n",
                            null,
                            NoOpStringHandler
                        )
                    }
                } else {
                    // Missing share settings take the same fallback as a missing URL, so the two
                    // fallback calls must be kept identical when either changes.
                    InAppReviewLauncher.shareLink(
                        context,
                        "https://play.google.com/store/apps/details?id=com.example.app\n\n",
                        null,
                        NoOpStringHandler
                    )
                }

                viewModel.eventRepository.publish(AnalyticsEvent("app_shared"))
            }
        )
    }
}

/*
 * Draws the rate-the-app row. A tap resolves an Activity from the stored context and asks
 * InAppReviewLauncher for a review. Errors are dropped through IgnoreError.
 */
package app.menu

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import analytics.AnalyticsEvent
import app.context.ActivityUtils
import app.review.InAppReviewLauncher
import app.ui2.ListItem
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R

internal class RateAppItem(
    private val context: Context,
    private val viewModel: AccountViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        ListItem(
            title = stringResource(R.string.rate_us_on_the_play_store),
            icon = R.drawable.rate_app_icon,
            onClick = {
                val activity: Activity? = ActivityUtils.findActivity(context)

                if (activity != null) {
                    // If no Activity can be found, the tap does nothing. The app_rated event is
                    // published from the last callback passed here, not at tap time.
                    InAppReviewLauncher.requestReview(
                        activity,
                        IgnoreError,
                        { viewModel.eventRepository.publish(AnalyticsEvent("app_rated")) }
                    )
                }
            }
        )
    }
}

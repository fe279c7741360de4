/*
 * Account-menu row that starts the in-app review flow. On click it looks up the Activity behind
 * the context, and if it finds one it launches the review with a no-op error handler and a
 * callback that publishes app_rated.
 */
package app.menu

import app.context.ActivityUtils
import analytics.AnalyticsEvent
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui2.ListItem
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import app.review.InAppReviewLauncher
import theme.omniful.hachiko.R

class RateUsItem(
    private val context: Context,
    private val viewModel: AccountViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // If no Activity can be found from the context, the click does nothing: no review is
        // started and no event is published.
        ListItem(
            title = stringResource(R.string.rate_us_on_the_play_store),
            leadingIconRes = R.drawable.rate_app_icon,
            onClick = {
                val activity = ActivityUtils.findActivity(context)
                if (activity != null) {
                    // LogErrorHandler discards every message, so a failed launch leaves no trace
                    // here. app_rated is sent only when the launcher calls the trailing lambda.
                    InAppReviewLauncher.launchReview(
                        activity,
                        LogErrorHandler,
                        {
                            val event = AnalyticsEvent("app_rated")
                            viewModel.eventRepository.publish(event)
                        }
                    )
                }
            }
        )
    }
}

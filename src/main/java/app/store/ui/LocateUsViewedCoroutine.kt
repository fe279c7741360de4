/*
 * Coroutine body that publishes a locate_us_viewed analytics event through the view model's
 * repository when launched; the scope argument is unused.
 */
package app.store.ui

import analytics.AnalyticsEvent
import com.evtatec.businesslogic.viewmodels.store.StoreViewModel
import kotlinx.coroutines.CoroutineScope

internal class LocateUsViewedCoroutine(
    private val viewModel: StoreViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val event = AnalyticsEvent(name = "locate_us_viewed")
        viewModel.analyticsEventRepository.publish(event)
    }
}

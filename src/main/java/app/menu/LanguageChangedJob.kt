/*
 * Suspend-callable job that runs after a language change. It logs an analytics event, calls
 * ViewUtils.restart with the stored context, then clears the expanded flag.
 */
package app.menu

import android.content.Context
import androidx.compose.runtime.MutableState
import analytics.AnalyticsEvent
import app.util.ViewUtils
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel

internal class LanguageChangedJob(
    private val viewModel: AccountViewModel,
    private val context: Context,
    private val expanded: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        viewModel.eventRepository.publish(AnalyticsEvent("language_changed"))
        ViewUtils.restart(context)
        // The flag is cleared last, so this happens only after restart has returned.
        expanded.value = false
    }
}

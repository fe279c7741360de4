/*
 * Suspending step run after a language change: it publishes language_changed, restarts the
 * activity from the given context, and then sets the shared flag back to false.
 */
package app.menu

import analytics.AnalyticsEvent
import android.content.Context
import androidx.compose.runtime.MutableState
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import app.util.ViewUtils

class LanguageChangedCoroutine(
    private val viewModel: AccountViewModel,
    private val context: Context,
    private val flag: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        viewModel.eventRepository.publish(AnalyticsEvent("language_changed"))
        ViewUtils.restartActivity(context)
        // The flag is cleared only after restartActivity returns.
        flag.value = false
    }
}

/*
 * Loyalty entry action that branches on the integration source. For gameball it syncs the current
 * account through the gameball repository reached from the view model's config API manager. For
 * any other source it opens the loyalty screen.
 */
package app.menu

import android.content.Context
import app.navigation.AppRouter
import app.navigation.Screen
import app.network.NetworkPreference
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import com.evtatec.app.presentation.MainActivity as HostActivity

class SyncGameballAction(
    private val integrations: InitResponse.AvailableIntegrations,
    private val viewModel: AccountViewModel,
    private val context: Context,
    private val navigator: AppRouter
) : () -> Unit {
    override operator fun invoke() {
        val type = integrations.source
        val isGameball = type == InitResponse.AvailableIntegrations.IntegrationType.gameball
        if (isGameball) {
            val repository = viewModel.configApiManager.gameballRepository
            // The context must be the host MainActivity, because any other context, such as an
            // application context, makes this cast throw ClassCastException.
            val hostActivity = context as HostActivity
            val account = NetworkPreference.getAccount()
            val userId = account?.userId
            // Only the digit characters of the user id are kept, so "u-12a3" becomes "123". With
            // no account or no id, null is passed to sync.
            val digits = userId?.filter { it.isDigit() }
            repository.sync(hostActivity, digits, false)
        } else {
            navigator.navigateToScreen(Screen.LoyaltyScreen, false)
        }
    }
}

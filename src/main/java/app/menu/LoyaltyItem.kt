/*
 * Shows the loyalty row only when the cached init response lists a loyalty integration. Its tap is
 * wired to a SyncGameballAction built from that integration and the injected view model, context
 * and router.
 */
package app.menu

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.AppRouter
import app.network.NetworkPreference
import app.ui2.ListItem
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R

internal class LoyaltyItem(
    private val viewModel: AccountViewModel,
    private val context: Context,
    private val navigator: AppRouter
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        val response: InitResponse? = NetworkPreference.initResponse
        val availableIntegrations: List<InitResponse.AvailableIntegrations>? = response?.availableIntegrations
        // When several loyalty entries are listed, the first one is the one handed to the action.
        val integrations: InitResponse.AvailableIntegrations? = availableIntegrations?.filter {
            it.integration == InitResponse.AvailableIntegrations.Integration.loyalty
        }?.firstOrNull()

        // With no response, no integration list or no loyalty entry, nothing is emitted, so the
        // row is absent from the list.
        if (integrations != null) {
            ListItem(
                title = stringResource(R.string.loyalty),
                icon = R.drawable.loyalty_icon,
                onClick = SyncGameballAction(integrations, viewModel, context, navigator)
            )
        }
    }
}

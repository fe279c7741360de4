/*
 * Header of the account menu: it draws the loyalty screen as one clickable block and puts a thin
 * divider under it.
 */
package app.menu

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.AppRouter
import app.theme.AppColors
import app.ui.loyalty.LoyaltyScreen
import app.ui.modifiers.clickable
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel

class AccountHeaderItem(
    private val viewModel: AccountViewModel,
    private val context: Context,
    private val navigator: AppRouter
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // The click behaviour comes from an AccountHeaderClick built from the view model, context
        // and router that this item holds.
        val loyaltyModifier = Modifier.clickable(AccountHeaderClick(viewModel, context, navigator))
        LoyaltyScreen(modifier = loyaltyModifier)
        // The divider is inset 16dp at both sides with 8dp above, and is 0.5dp tall. Padding comes
        // before background in the chain, so the light gray fills only the inset area and not the
        // padding.
        Divider(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .background(AppColors.lightGray)
                .height(0.5.dp)
        )
    }
}

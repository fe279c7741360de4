/*
 * Account-menu row for sharing the app. Its click handler is a ShareAppClick built from the
 * context and view model, so what sharing does is decided in that class.
 */
package app.menu

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui2.ListItem
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R

class ShareAppItem2(
    private val context: Context,
    private val viewModel: AccountViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // A new ShareAppClick is built on each call of invoke, because it is created inline and
        // not remembered.
        ListItem(
            title = stringResource(R.string.share_the_app),
            leadingIconRes = R.drawable.share_icon,
            onClick = ShareAppClick(context, viewModel)
        )
    }
}

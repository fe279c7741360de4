/*
 * Composable list row for the about-us entry. Its invoke is an extension on LazyItemScope, so it
 * can only be called inside a lazy list item, and clicks run AboutUsClick.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.navigation.AppRouter
import app.ui2.ListItem
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel
import theme.omniful.hachiko.R

internal class AboutUsItem(private val viewModel: AccountViewModel, private val host: AppRouter) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A new AboutUsClick is built on every recomposition, because it is not wrapped in
        // remember.
        ListItem(
            title = androidx.compose.ui.res.stringResource(R.string.about_us),
            icon = R.drawable.about_us_icon,
            onClick = AboutUsClick(viewModel, host)
        )
    }
}

/*
 * Composable item that renders LoginContent with a NavigateToRatingAction built from the router.
 * Below it sits a 0.5dp light-gray divider, inset 16dp at both sides and 8dp from the top.
 */
package app.menu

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
import app.ui.login.LoginContent

internal class DividerItem(private val host: AppRouter) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // LoginContent is emitted first, so it sits above the divider inside this single lazy
        // item.
        LoginContent(NavigateToRatingAction(host))

        // 2. The Divider
        Divider(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .background(AppColors.lightGray)
                .height(0.5.dp)
        )
    }
}

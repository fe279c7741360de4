/*
 * Shows a coupon page under a search bar. One effect reads a page argument from the current back
 * stack entry, and if none is found it hands control to deep-link handling. Once an argument is
 * set, a generic page layout renders its widget groups into a lazy list. Coupon selections from
 * the widgets go into two remembered states that are also given to the layout.
 */
package app.coupon.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder
import app.home2.ComponentLayouts
import com.network.core.dto.pages.Coupon
import search.SearchBar as SearchTopBar

@Composable
fun CouponScreen(){
    val appRouter = AppNavigatorHolder.appNavigator.current
    // This is null until the effect sets it, so the page content below is not composed at first.
    val argument = rememberSaveable { mutableStateOf<String?>(null) }
    val state = rememberLazyListState()
    // Try to get page argument
    LaunchedEffect(Unit) {
        val args = appRouter.navController.currentBackStackEntry?.arguments
        // The let returns Unit when the argument exists. The deep-link fallback therefore runs
        // only when the entry, its arguments or the PageArgument string is null.
        args?.getString("PageArgument")?.let {
            argument.value = it
        }?:appRouter.handleDeepLinkIntent()

    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The search bar shows empty text, and tapping it navigates to search with an empty query.
        SearchTopBar(
            text = "",
            onClickSearch = {
                appRouter.navigateToSearch("",false)
            }
        )
        argument.value?.let { argumentValue ->
                val selectedCouponHasError = remember { mutableStateOf<Boolean>(false) }
                val selectedCoupon = remember { mutableStateOf<Coupon?>(null) }
                ComponentLayouts.pageScreenGeneric(
                    onAppBarColorChanged = {
                    },
                    onPageScreenIdReceived = { },
                    argument = argumentValue,
                    selectedCoupon = selectedCoupon,
                    hasError = selectedCouponHasError,
                    pageContentWidget = { _, widgets, pageTitle ->
                        LazyColumn(
                            modifier =
                                Modifier.fillMaxSize(),
                            state = state,
                            contentPadding = PaddingValues(bottom = 50.dp),
                        ){
                            // The page title is passed as the page id. Each coupon selection
                            // writes both the coupon and its error flag into the states shared
                            // with pageScreenGeneric.
                            ComponentLayouts.addWidgets(
                                pageId = pageTitle,
                                navController = appRouter,
                                scope = this,
                                widgetGroups = widgets,
                                onCouponSelected = { coupon, hasError ->
                                    selectedCoupon.value = coupon
                                    selectedCouponHasError.value = hasError
                                })
                        }
                    },
                )
        }
    }
}

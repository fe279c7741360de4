/*
 * Renders the categories tab: a search bar on top, and below it the generic page layout for the
 * category page id from the cached init response, with its widgets in a lazy column. Each time the
 * screen starts, it publishes a categories-viewed analytics event. The chosen coupon and the
 * coupon input flag are shared state that widgets write and the page layout reads.
 */
package ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import analytics.AnalyticsEvent
import analytics.EventEnum
import app.home2.ComponentLayouts
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import app.player.LifecycleEventEffect
import app.network.NetworkPreference
import com.network.core.dto.pages.Coupon
import com.evtatec.businesslogic.viewmodels.home.HomeViewModel
import search.SearchBar
import theme.omniful.hachiko.R
import app.resources.DimensionUtils

@Composable
fun HomeContent() {

    // The cast throws ClassCastException if the current navigator is not an AppRouter, so this
    // screen needs that navigator in scope.
    val appRouter = AppNavigatorHolder.appNavigator.current as AppRouter

    val viewModel: HomeViewModel = hiltViewModel()

    // Created outside the conditional layout, so the scroll position survives recomposition of the
    // page content.
    val lazyListState = rememberLazyListState()

    LifecycleEventEffect {_, event ->
        when(event) {
            // ON_START fires each time the screen becomes visible again, so returning from the
            // background sends another event.
            Lifecycle.Event.ON_START -> {
                viewModel.analyticsEventRepository.publish(AnalyticsEvent(
                    name = EventEnum.CATEGORIES_VIEWED.value,
                ))
            }

            else -> {

            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
       Column(modifier = Modifier.fillMaxSize()) {
           SearchBar(
               text = DimensionUtils.getString(R.string.categories),
               onClickSearch = {
                   appRouter.navigateToSearch("", false)
               }
           )

           // When initResponse or category_page_id is null, only the search bar is shown.
           NetworkPreference.initResponse?.let { instructions ->
               instructions.category_page_id?.let {
                   // Both states are remembered inside the branch, so they exist only while a
                   // category page id is present and start over if it disappears and returns.
                   val showCouponInputView = remember { mutableStateOf(false) }
                   val coupon = remember { mutableStateOf<Coupon?>(null) }
                   ComponentLayouts.pageScreenGeneric(
                       navController = null,
                       pageScreen = null,
                       isProductLoaded = { isPageLoaded -> },
                       updateData = {},
                       reloadData = false,
                       homeStructure = it,
                       coupon,
                       showCouponInputView
                   ) { boxScope, homeStructure, sectionId ->
                       LazyColumn(
                           state = lazyListState,
                           modifier = Modifier.fillMaxSize(),
                           contentPadding = PaddingValues(
                               top = 0.dp,
                               bottom = 120.dp,
                           ),
                       ) {
                           // Widgets report a chosen coupon and whether to show the input view
                           // through this callback, and the values are written into the same state
                           // objects pageScreenGeneric was handed.
                           ComponentLayouts.addWidgets(sectionId, appRouter, this, homeStructure) { selectedCoupon, show ->
                               coupon.value = selectedCoupon
                               showCouponInputView.value = show
                           }
                       }
                   }
               }
           }
       }
    }
}

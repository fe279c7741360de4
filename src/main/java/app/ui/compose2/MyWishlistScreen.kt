/*
 * Shows the user's wishlist as a two-column grid with pull-to-refresh, an empty state and a cart
 * summary bar. The view model's status decides what the grid holds. While LOADING it shows as many
 * placeholder cells as the stored wishlist has entries. Otherwise it shows the real items, plus a
 * full-width row while PAGINATING. A pull resets the view model's page index and status, then
 * starts a WishlistPaginationJob in the view model's scope. A status effect clears the local
 * refreshing and loading flags once status leaves LOADING, and each ON_START publishes a
 * wishlist_viewed analytics event.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import analytics.AnalyticsEvent
import app.cart2.ProductCartItem
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.prefs.AppPreferences
import app.ui.common.CartSummaryBar
import app.ui.common.WishlistEmptyState
import app.compose.TitleBlock
import lifecycle.OnLifecycleEvent
import app.wishlist.WishlistPaginationJob
import app.wishlist.WishlistStatus
import com.evtatec.businesslogic.viewmodels.wishlist.MyWishlistViewModel
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MyWishlistScreen(navController: NavController) {

    val gridState = rememberLazyGridState()

    val viewModel: MyWishlistViewModel = hiltViewModel()

    val appRouter = LocalAppRouter.current


    val coroutineScope = rememberCoroutineScope()

    val context = LocalContext.current

    // Read only once, when the screen enters composition, so the placeholder count keeps the
    // stored wishlist size from that moment even if the list changes later.
    val placeholderCount = remember {
        AppPreferences.getWishlist().size
    }

    // Collection pauses while the lifecycle is below STARTED, so the grid picks up list changes
    // only while visible.
    val wishlistItems by viewModel.wishlistItems.collectAsStateWithLifecycle()

    // True when the last visible item is within four items of the end of the grid
    val shouldLoadMore = remember {
        derivedStateOf {
            if (viewModel.isRefreshing.value) {
                val lastVisibleItem = gridState.layoutInfo.visibleItemsInfo.lastOrNull()
                (lastVisibleItem?.index ?: -6) >= gridState.layoutInfo.totalItemsCount - 4
            } else {
                false
            }
        }
    }

    val events   by viewModel.events.collectAsState()

    LaunchedEffect(events) {
        val message = events
    }

    val isLoadingMore = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }

    // The page index and status are reset before the job is launched, so the job sees page 1 and
    // IDLE. The job runs in viewModelScope, so it outlives this screen leaving composition.
    fun refresh() = coroutineScope.launch {
        isRefreshing.value = true
        viewModel.pageIndex.intValue = 1
        viewModel.status.value = WishlistStatus.IDLE
        viewModel.isRefreshing.value = false
        viewModel.viewModelScope.launch { WishlistPaginationJob(viewModel) }
    }

    // The indicator is driven by the local isRefreshing flag, so it stays visible until the status
    // effect below sets that flag back to false.
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, ::refresh)


    // For example, IDLE with an empty list gives true, while LOADING with an empty list gives
    // false. This keeps the empty state hidden during the first load and on error.
    val shouldShowEmptyState = remember {
        derivedStateOf {
            viewModel.getStatus() != WishlistStatus.LOADING &&
                    viewModel.getStatus() != WishlistStatus.ERROR &&
                    wishlistItems.isEmpty()
        }
    }


    // ON_START fires each time the screen comes back to the foreground, so the event can be
    // published several times per visit.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                viewModel.analyticsEventRepository.publish(
                    AnalyticsEvent(
                        "wishlist_viewed"
                    )
                )
            }

            else -> Unit
        }
    }

    // Keyed on status, so the effect restarts on every status change. A LOADING status with items
    // already on screen returns early and changes nothing. Any status other than LOADING clears
    // both flags, which ends the pull indicator.
    LaunchedEffect(viewModel.getStatus()) {
        when (viewModel.getStatus()) {
            WishlistStatus.LOADING -> {
                if (wishlistItems.size > 0) return@LaunchedEffect
                isLoadingMore.value = true
            }

            else -> {
                isRefreshing.value = false
                isLoadingMore.value = false
            }
        }
    }



    Column(modifier = Modifier) {


        TitleBlock(
            title = stringResource(R.string.my_wishlist),
            onClickTitle2 = {},
        )

        // The weight makes the box take all height left below the title.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {

            // The 200.dp bottom padding lets the last row scroll clear of the cart bar drawn over
            // the bottom of this box.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(top = 16.dp, bottom = 200.dp)
            ) {

                // This branch and the next are mutually exclusive, so placeholders and real items
                // never appear together.
                if (viewModel.getStatus() == WishlistStatus.LOADING) {
                    items(placeholderCount) {

                    }
                }


                if (viewModel.getStatus() != WishlistStatus.LOADING) {
                    items(
                        items = wishlistItems,
                        key = { it.variantId }) { item ->

                        ProductCartItem(
                            modifier = Modifier.fillMaxWidth(), item = item, false
                        ) {

                        }

                    }
                }



                if (viewModel.getStatus() == WishlistStatus.PAGINATING) {

                    // A span of 2 equals the column count, so this row fills the full width.
                    item(
                        span = { GridItemSpan(2) }) {

                    }
                }

            }

            // Drawn after the grid inside the Box, so it sits on top of the grid.
            if (shouldShowEmptyState.value) {
                WishlistEmptyState(
                    imageRes = R.drawable.placeholder_wishlist,
                    title = stringResource(R.string.unlock_your_wishlist_today),
                    message = stringResource(R.string.start_adding_items_to_your_wishlist_and_experience_the_joy_of_effortless_shopping),
                    showButton = true,
                    buttonText = stringResource(R.string.explore_products),
                    onButtonClick = {
                        appRouter.navigateToHome()
                    }
                )
            }

            //region Cart Summary Bar
            CartSummaryBar(modifier = Modifier.align(Alignment.BottomCenter))
            //endregion

            PullRefreshIndicator(
                isRefreshing.value,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/*
 * Shows the user's orders as a paged, pull-to-refresh list and opens an order's tracking page in a
 * web view. Data comes from OrderViewModel: paged orders feed the LazyColumn, while a card's edit
 * click calls loadTrackingIntegration. Its outcome returns through viewModel.events, which a
 * LaunchedEffect turns into a loader, a toast or navigation, then resets to null. The flag
 * loadingState is shared by refresh(), the load-state effect and both pull-refresh views. Overlays
 * stack in the Box in drawing order, so later ones cover earlier ones.
 */
package app.order

import androidx.compose.foundation.background
import com.shopify.graphql.support.ID
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import analytics.AnalyticsEvent
import events.AccountEvents
import app.lifecycle.StandardLifecycle
import app.loading.LoadingIndicator
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigatorHolder
import app.navigation.Screen
import app.network.NetworkPreference
import app.sheet.Layout
import app.theme.AppColors
import app.compose.TitleBlock
import app.ui.BottomSheetCustomWrapper
import app.ui.MakeErrorPage
import app.util.ImageFileLoader.showToast
import com.network.core.dto.boot.InitResponse
import com.evtatec.businesslogic.viewmodels.order.OrderViewModel
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrderScreen() {
    val pageIndex by remember { mutableIntStateOf(0) }
    val viewModel: OrderViewModel = hiltViewModel()
    val orders = viewModel.orders.collectAsLazyPagingItems()
    val openDialog = rememberSaveable {
        mutableStateOf(false)
    }
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val redirectURL = viewModel.events.collectAsState()


    // Worked out once while the screen stays in composition. When initResponse or its integration
    // list is null, the result is false, and every edit click opens the bottom sheet instead of
    // tracking.
    val availability = remember {
        NetworkPreference.initResponse?.availableIntegrations?.any {
            it.integration == InitResponse.AvailableIntegrations.Integration.order_tracking
        } ?: false
    }

    val showNoAccountError = remember {
        mutableStateOf(false)
    }

    val loadingState = remember {
        mutableStateOf(false)
    }


    // The flag is raised before the reload is requested, so the pull indicator appears at once.
    // Only the effect below clears it again.
    fun refresh() = scope.launch {
        loadingState.value = true
        viewModel.loadOrders()
    }

    // The pull indicator stays visible until the order list has finished reloading.
    LaunchedEffect(orders.loadState.refresh) {
        // The effect restarts on each change of the refresh state. Both NotLoading and Error stop
        // the spinner, so a failed reload does not leave it stuck.
        if (orders.loadState.refresh !is LoadState.Loading) {
            loadingState.value = false
        }
    }



    // Sent on every ON_START, not only the first, so coming back from the web view or from the
    // background logs another view.
    StandardLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                viewModel.sendEvents(
                    AnalyticsEvent("order_viewed")
                )
            }

            else -> {}
        }
    }

    val refreshState = rememberPullRefreshState(
        loadingState.value,
        ::refresh
    )

    val navigation = LocalAppNavigatorHolder.current

    var selectID = remember {
        mutableStateOf(TextFieldValue("", TextRange(pageIndex)))
    }

    val showNoOrdersLabel = remember {
        mutableStateOf(false)
    }

    // Keyed on the event itself, so each new event runs this once. Setting the value back to null
    // reruns it through the empty null branch.
    LaunchedEffect(redirectURL.value) {
        when (redirectURL.value) {
            null -> {}

            is AccountEvents.ErrorEvent -> {
                showToast(context, context.getString(R.string.order_not_available))
                showNoAccountError.value = false
                viewModel.events.value = null
            }

            is AccountEvents.IdleDiscountState -> {
                // Shows the full-screen loader drawn further down until a result or error event
                // clears the flag.
                showNoAccountError.value = true
            }

            is AccountEvents.ResultEvent -> {
                showNoAccountError.value = false
                // A null payload becomes an empty string. The regex then finds no match and the
                // toast branch runs.
                val response = (redirectURL.value as AccountEvents.ResultEvent<String>).data.orEmpty()
                // The tracking page redirects through a script assignment; its target is the URL to open
                val urlRegex = Regex("window\\.location\\.href\\s*=\\s*\"([^\"]+)\"")
                val urlMatch = urlRegex.find(response)
                urlMatch?.groupValues?.getOrNull(1)?.let { url ->
                    val navController = navigation.navController
                    // The URL is stored on the current entry before navigating, so the tracking
                    // screen can read it from its previous back-stack entry.
                    navController.currentBackStackEntry?.savedStateHandle?.set("WebViewArgument", url)
                    navController.navigate(Screen.WebViewTrackScreen.route)
                    // Handled once: coming back to the list must not open the tracking page again.
                    viewModel.events.value = null
                } ?: run {
                    showToast(context, context.getString(R.string.order_not_available))
                    viewModel.events.value = null
                }
            }
        }
    }



    Column(modifier = Modifier) {
        TitleBlock(
            title = stringResource(R.string.orders),
            onClickTitle2 = {}
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .pullRefresh(refreshState)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(AppColors.ListBackground).fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Rows are emitted only once a refresh has settled. During Loading or Error the
                // list is empty and the overlays below take its place.
                when (orders.loadState.refresh) {
                    is LoadState.NotLoading -> {
                        // Drives the empty-state page drawn later in the Box. It updates on every
                        // pass through the settled branch, so a refresh that finds orders hides it
                        // again.
                        showNoOrdersLabel.value = orders.itemCount == 0
                        // Rows are keyed by the order's ID rather than by position, so row state
                        // follows its order as new pages are appended.
                        items(
                            count = orders.itemCount,
                            key = { index ->
                                (orders[index]!!.get("id") as ID?)!!
                            }
                        ) { index ->
                            val order = orders[index] ?: return@items
                            ListingCard(
                                order,
                                editClick = {
                                    if (availability) {
                                        // Falls back from the order's own email to the signed-in
                                        // account's email, and finally to an empty string.
                                        val email =
                                            orders[index]?.get("email") as String?
                                                ?: NetworkPreference.getAccount()?.email
                                                ?: ""
                                        orders[index]?.let { current ->
                                            val orderName = current.get("name") as String
                                            // The order name is passed on as the tracking lookup
                                            // key. The reply arrives later through
                                            // viewModel.events, not as a return value.
                                            viewModel.loadTrackingIntegration(orderName, email)
                                        }
                                    } else {
                                        openDialog.value = true
                                    }
                                }
                            )
                        }
                    }

                    else -> {}
                }
                // While the next page loads, a progress row is added after the last order. Append
                // errors add nothing, so the list simply stops growing.
                when (orders.loadState.append) {
                    is LoadState.Error -> {}

                    is LoadState.Loading -> {
                        item {
                            PagingProgress()
                        }

                    }

                    else -> {}
                }
            }

            // Drawn after the LazyColumn inside the same Box, so these full-size white pages cover
            // the list. Retry on the error page reloads without raising the pull indicator.
            when (orders.loadState.refresh) {
                is LoadState.Loading -> {
                    LoadingIndicator(
                        true,
                        {},
                        Modifier
                            .background(Color.White)
                            .fillMaxSize()
                            .padding(top = 1.dp)
                    )
                }

                is LoadState.Error -> {
                    MakeErrorPage(
                        modifier = Modifier.fillMaxSize().background(Color.White),
                        icon = R.drawable.error_naughty_dog,
                        title = stringResource(R.string.uh_oh_an_error_occurred),
                        content = stringResource(R.string.we_apologize_but_it_appears_that_something_didn_t_go_as_expected),
                        needRefresh = true,
                        onRefresh = {
                            viewModel.loadOrders()
                        })
                }

                else -> {

                }
            }


            // Covers the list while a tracking lookup is pending.
            if (showNoAccountError.value) {
                LoadingIndicator(
                    true,
                    {},
                    Modifier
                        .background(Color.White)
                        .fillMaxSize()
                )
            }

            // The sheet's visibility is the saveable openDialog state, so an open sheet stays open
            // across configuration changes.
            BottomSheetCustomWrapper(
                showSheet = openDialog,
            ) {
                Layout(
                    onCancel = {
                        scope.launch {
                            // Cancel and confirm act the same way: focus is dropped before the
                            // sheet closes, so no field keeps the keyboard up afterwards.
                            view.clearFocus()
                            openDialog.value = false
                        }
                    },
                    onConfirm = {
                        scope.launch {
                            view.clearFocus()
                            openDialog.value = false
                        }
                    }
                )

            }

            if (showNoOrdersLabel.value) {
                // The button leads home rather than retrying, because an empty result is treated
                // as a valid answer and not as a failure.
                MakeErrorPage(
                    icon = R.drawable.no_order_icon,
                    title = stringResource(R.string.no_orders_found_please_continue_shopping),
                    buttonText = stringResource(R.string.shop_now),
                    content = stringResource(R.string.there_are_10_000_products_to_explore),
                    needRefresh = true,
                    onRefresh = {
                        navigation.navigateToHome()
                    })
            }

            // Placed last so the pull indicator draws above every overlay, including the loading
            // and error pages.
            PullRefreshIndicator(
                refreshing = loadingState.value,
                state = refreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

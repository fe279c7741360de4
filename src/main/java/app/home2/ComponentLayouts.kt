package app.home2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import app.countdown.CountDownScreen
import app.coupon2.CouponCopyCard
import app.coupon2.renderCouponRail
import app.hub.address.AddressBottomSheet
import app.hub.address.AddressSheet
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import app.network.NetworkPreference
import app.page.PageScaffold
import app.pages.ComponentRow
import app.pages3.ComponentPager
import app.pages4.PageViewModel
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import app.search.VoiceSearchBar
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.BottomSheetCustomWrapper
import app.ui.modifiers.clickable
import app.ui.servicesheet.ServiceBottomSheet
import app.ui.showBottomSheet
import app.widget.model.Alignment as TextAlignment
import app.widget.model.ContentType
import app.widget.model.LayoutStyle
import com.evtatec.businesslogic.viewmodels.home.HomeViewModel
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.Grid
import com.network.core.dto.pages.GridConfig
import com.network.core.dto.pages.TopNavigationMenu
import com.network.core.dto.pages.WidgetGroup
import cards.TextCard
import events.AccountEvents
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

/**
 * The builder pages: the home page and any page by id, and the widgets a page is made of, laid out
 * in a lazy list.
 */
object ComponentLayouts {

    /**
     * The page view model that shows each page key, while its page is on screen. Reads from a list
     * builder are observed, so a page that registers later fills in its widgets.
     */
    private val pages = mutableStateMapOf<String, PageViewModel>()

    /**
     * Route HomeScreen: the service banner (the chosen service, or the store logo) with the delivery address, and the
     * search bar with rotating product hints, above the store's home page. The banner opens the service selection
     * (delivery, or a store to collect from) and the address sheet. A pending deep link is not handled here: the
     * location check and a new intent route it.
     */
    @Composable
    fun HomeScreen() {
        val appRouter = AppNavigatorHolder.appNavigator.current
        val viewModel: HomeViewModel = hiltViewModel()
        val hubViewModel: HubViewModel = hiltViewModel()
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val lazyListState = rememberLazyListState()
        val coupon = remember { mutableStateOf<Coupon?>(null) }
        val couponSheetVisible = remember { mutableStateOf(false) }
        val serviceSheetVisible = remember { mutableStateOf(false) }
        val addressSheetVisible = remember { mutableStateOf(false) }

        DisposableEffect(Unit) { HubDisposable(hubViewModel) }

        Column(modifier = Modifier.fillMaxSize()) {
            // The banner reads the stored service and address, so it is drawn anew once a choice is stored.
            key(serviceSheetVisible.value, hubViewModel.isLoading.value) {
                ServiceBottomSheet(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    changeBottomSheetState = { addressSheetVisible.value = true },
                    openServiceBottomSheet = { serviceSheetVisible.value = true }
                )
            }
            VoiceSearchBar(labelList = viewModel.productTitles)
            // Without a home page id in the boot config only the search bar shows.
            NetworkPreference.initResponse?.homePageId?.let { homePageId ->
                pageScreenGeneric(
                    isProductLoaded = BooleanConsumerA,
                    updateData = UnitSupplierA,
                    reloadData = false,
                    homeStructure = homePageId,
                    coupon = coupon,
                    showCouponInputView = couponSheetVisible
                ) { _, widgets, pageKey ->
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = lazyListState,
                        contentPadding = PaddingValues(bottom = 50.dp)
                    ) {
                        addWidgets(pageKey, appRouter, this, widgets) { selected, show ->
                            coupon.value = selected
                            couponSheetVisible.value = show
                        }
                    }
                }
            }
        }
        // "Show all stores" opens the store screen (no automatic choice); a chosen service closes the sheet.
        AddressBottomSheet(
            autoSelect = false,
            showAddressSelectionSheet = serviceSheetVisible,
            showLoadingSheet = hubViewModel.latitude,
            location = AppPreferences.getServiceType(),
            onClickService = ResetFlagAction(serviceSheetVisible)
        )
        // A picked place or saved address is stored and the stores near it load again; the sheet then closes.
        BottomSheetCustomWrapper(showSheet = addressSheetVisible, sheetHeight = (LocalConfiguration.current.screenHeightDp * 0.9).dp) {
            AddressSheet(
                onLocationPickedAction = HubAddressCallback(scope, hubViewModel, context, addressSheetVisible),
                onAddressSelectedAction = HubLocationCallback(scope, hubViewModel, context, addressSheetVisible)
            )
        }
    }

    /**
     * A builder page: loads the page [url] names, shows a progress indicator while it loads, an
     * error with a retry when it fails, and then [content] with the page's widgets, under pull to
     * refresh. A tapped coupon of the page opens in a sheet with its code to copy.
     *
     * [onProgressbarFinish] is told whether the page has finished loading each time that changes,
     * [onRefresh] runs when the user pulls to refresh.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun pageScreenGeneric(
        onProgressbarFinish: (Boolean) -> Unit,
        onRefresh: () -> Unit,
        url: String,
        showCouponSheet: MutableState<Coupon?>,
        couponSheetVisible: MutableState<Boolean>,
        showError: Boolean = true,
        content: @Composable (BoxScope, SnapshotStateList<WidgetGroup>, String) -> Unit
    ) {
        val homeViewModel: HomeViewModel = hiltViewModel()
        val videoPlayerViewModel: VideoPlayerViewModel = hiltViewModel()
        val pageViewModel = remember(url) { homeViewModel.getOrCreateViewModel(url) }
        val scope = rememberCoroutineScope()
        val isLoading = remember { mutableStateOf(true) }
        val isRefreshing = remember { mutableStateOf(false) }

        @Suppress("UNCHECKED_CAST")
        val pageState = pageViewModel.pageState.collectAsState() as State<AccountEvents<List<WidgetGroup>>>

        DisposableEffect(url) {
            pages[url] = pageViewModel
            onDispose { pages.remove(url) }
        }
        LaunchedEffect(url) {
            PageDataLoader(url, pageViewModel.widgetGroups, pageViewModel).invoke(this)
        }
        LaunchedEffect(pageState.value) {
            GroupStateObserver(pageState, { loading ->
                isLoading.value = loading
                onProgressbarFinish(!loading)
            }, pageViewModel).invoke(this)
        }

        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                scope.launch {
                    CouponApplyCoroutine({
                        isRefreshing.value = false
                        onRefresh()
                    }, url, videoPlayerViewModel, pageViewModel).invoke(this)
                }
            },
            modifier = Modifier.fillMaxSize()
        ) {
            when (val state = pageState.value) {
                is AccountEvents.ErrorEvent if showError -> PageError(state.error) {
                    pageViewModel.loadPage(url)
                }

                else -> {
                    content(this, pageViewModel.widgetGroups, url)
                    if (isLoading.value && pageViewModel.widgetGroups.isEmpty()) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = AppColors.primary
                        )
                    }
                }
            }
        }

        showCouponSheet.value?.let { coupon ->
            if (couponSheetVisible.value) {
                showBottomSheet(openBottomSheet = couponSheetVisible) {
                    CouponCopyCard(offer = coupon, onCopy = ResetFlagAction(couponSheetVisible))
                }
            }
        }
    }

    /**
     * [pageScreenGeneric] for a screen whose own [content] comes first and the builder page [url] adds to it: with no
     * [url] no page is asked for ([PageScaffold]), and a page that fails to load leaves [content] with no widgets.
     */
    @Composable
    fun extraPageScreen(
        onProgressbarFinish: (Boolean) -> Unit,
        onRefresh: () -> Unit,
        url: String?,
        showCouponSheet: MutableState<Coupon?>,
        couponSheetVisible: MutableState<Boolean>,
        content: @Composable (BoxScope, SnapshotStateList<WidgetGroup>, String) -> Unit
    ) {
        if (url.isNullOrEmpty()) {
            PageScaffold(Modifier.fillMaxSize(), onProgressbarFinish, onRefresh, false, null, showCouponSheet, couponSheetVisible, content)
        } else {
            pageScreenGeneric(onProgressbarFinish, onRefresh, url, showCouponSheet, couponSheetVisible, showError = false, content = content)
        }
    }

    /**
     * [pageScreenGeneric] as the categories page and home call it: [homeStructure] is the page id,
     * [isProductLoaded] and [updateData] the loading and refresh callbacks. With [reloadData] the
     * page loads again each time it is shown; a [navController] is navigated up once the page is
     * shown ([AppRouter.handleDeepLinkIntent]), which a page that is the only one open must not ask for.
     */
    @Composable
    fun pageScreenGeneric(
        navController: AppRouter? = null,
        pageScreen: PageViewModel? = null,
        isProductLoaded: (Boolean) -> Unit,
        updateData: () -> Unit,
        reloadData: Boolean,
        homeStructure: String,
        coupon: MutableState<Coupon?>,
        showCouponInputView: MutableState<Boolean>,
        content: @Composable (BoxScope, SnapshotStateList<WidgetGroup>, String) -> Unit
    ) {
        LaunchedEffect(homeStructure) {
            if (reloadData) pageScreen?.loadPage(homeStructure)
            navController?.handleDeepLinkIntent()
        }
        pageScreenGeneric(
            onProgressbarFinish = isProductLoaded,
            onRefresh = updateData,
            url = homeStructure,
            showCouponSheet = coupon,
            couponSheetVisible = showCouponInputView,
            content = content
        )
    }

    /**
     * [pageScreenGeneric] as the page-by-id screen calls it: [argument] is the page id,
     * [onAppBarColorChanged] is told whether the page has finished loading and
     * [onPageScreenIdReceived] gets the page id once its widgets have arrived.
     */
    @Composable
    fun pageScreenGeneric(
        onAppBarColorChanged: (Boolean) -> Unit,
        onPageScreenIdReceived: (String) -> Unit,
        argument: String,
        selectedCoupon: MutableState<Coupon?>,
        hasError: MutableState<Boolean>,
        pageContentWidget: @Composable (BoxScope, SnapshotStateList<WidgetGroup>, String) -> Unit
    ) {
        pageScreenGeneric(
            onProgressbarFinish = { loaded ->
                onAppBarColorChanged(loaded)
                if (loaded) onPageScreenIdReceived(argument)
            },
            onRefresh = UnitSupplierB,
            url = argument,
            showCouponSheet = selectedCoupon,
            couponSheetVisible = hasError,
            content = pageContentWidget
        )
    }

    /**
     * Adds one list item, or a run of items, per widget of the page [pageId]: strips, coupon rails,
     * grids of pictures or products, countdown timers, banners, carousels, spacers, story widgets
     * and the top navigation menu with the page of its selected tab. Taps on links go to
     * [navController]; a tapped coupon goes to [onCouponSelected] with true.
     */
    fun addWidgets(
        pageId: String,
        navController: AppRouter,
        scope: LazyListScope,
        widgetGroups: List<WidgetGroup>,
        onCouponSelected: (Coupon, Boolean) -> Unit
    ) {
        widgetGroups.forEach { widget ->
            when (widget) {
                is WidgetGroup.StripValue -> widget.value?.let { strip ->
                    scope.item(key = strip.id) {
                        TextCard(
                            modifier = Modifier,
                            background = strip.background,
                            textColor = strip.textColor,
                            text = strip.text ?: "",
                            textAlignment = strip.textAlignment ?: TextAlignment.center
                        )
                    }
                }

                is WidgetGroup.CouponRailValue -> widget.value?.let { rail ->
                    scope.item(key = widget.referenceId) {
                        renderCouponRail(rail, CouponClickHandler(onCouponSelected))
                    }
                }

                is WidgetGroup.GridValue -> widget.value?.let { grid ->
                    addGrid(pageId, navController, scope, widget, grid)
                }

                is WidgetGroup.CountDownTimerValue -> widget.value?.let { timer ->
                    scope.item(key = timer.id) {
                        CountDownScreen(
                            modifier = Modifier.clickable(CountDownTimerAction(timer, navController)),
                            countDownTimer = timer
                        )
                    }
                }

                is WidgetGroup.BannerValue -> widget.value?.let { banner ->
                    scope.item(key = widget.referenceId) {
                        ComponentRow(
                            id = widget.referenceId,
                            isShopify = false,
                            components = banner.elements,
                            onClick = ComponentClickHandler(navController)
                        )
                    }
                }

                is WidgetGroup.CrouselValue -> widget.value?.let { carousel ->
                    scope.item(key = widget.referenceId) {
                        ComponentPager(
                            id = widget.referenceId,
                            data = carousel.elements,
                            onClick = ComponentClickHandler(navController)
                        )
                    }
                }

                is WidgetGroup.SpacerValue -> widget.value?.let { spacer ->
                    scope.item(key = spacer.id) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(16.dp)
                                .background(AppColors.bgColor(spacer.background?.color))
                        )
                    }
                }

                is WidgetGroup.CalbedexMeValue -> widget.value?.widget_id?.toLongOrNull()?.let { widgetId ->
                    scope.item(key = widget.referenceId) {
                        AndroidView(
                            factory = WidgetViewFactory(widgetId),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }

                is WidgetGroup.TopNavigationMenuValue -> widget.value?.let { menu ->
                    addTopNavigationMenu(pageId, navController, scope, widget, menu, onCouponSelected)
                }

                else -> {}
            }
        }
    }

    /**
     * A grid widget: its title row, then its products (from a collection, the recently viewed
     * list or its product elements) or its pictures, in rows of the configured column count or in
     * one scrolling row.
     */
    private fun addGrid(
        pageId: String,
        navController: AppRouter,
        scope: LazyListScope,
        widget: WidgetGroup.GridValue,
        grid: Grid
    ) {
        val gridConfig = grid.grid_config ?: GridConfig(contentMargin = null)
        if (!grid.title.isNullOrBlank() || !grid.subtitle.isNullOrBlank()) {
            scope.item(key = widget.referenceId + "_title") {
                GridTitle(grid, GridLinkAction(grid, navController))
            }
        }
        val showsProducts = grid.remoteCollection != null ||
            grid.elements?.firstOrNull()?.type == ContentType.product
        scope.item(key = widget.referenceId) {
            val context = LocalContext.current
            val screenWidth = LocalConfiguration.current.screenWidthDp
            val columns = gridConfig.rowCount.coerceAtLeast(1.0)
            val margin = gridConfig.contentMargin
            val sides = (margin?.getLeft(context) ?: 0f) + (margin?.getRight(context) ?: 0f)
            Box(modifier = Modifier.background(AppColors.bgColor(grid.background?.color))) {
                if (showsProducts) {
                    val products = pages[pageId]?.gridProducts(widget)
                    val itemWidth = ((screenWidth - sides - 14 * (columns - 1)) / columns).toInt()
                    if (grid.type == LayoutStyle.horizontal_scroll) {
                        ProductRow(products, itemWidth)
                    } else {
                        PageGridItemContent(gridConfig, context, products, itemWidth).invoke(this@item)
                    }
                } else {
                    val horizontalSpacing = (gridConfig.column_spacing ?: 0.0).toFloat()
                    val verticalSpacing = (gridConfig.row_spacing ?: 0.0).toFloat()
                    val itemWidth = (screenWidth - sides - horizontalSpacing * (columns - 1)) / columns
                    GridSectionContent(
                        gridConfig, context, horizontalSpacing, verticalSpacing, grid, itemWidth
                    ).invoke(this@item)
                }
            }
        }
    }

    /**
     * The top navigation menu: a row of the menu's page titles, then the widgets of the page of the
     * selected tab.
     */
    private fun addTopNavigationMenu(
        pageId: String,
        navController: AppRouter,
        scope: LazyListScope,
        widget: WidgetGroup.TopNavigationMenuValue,
        menu: TopNavigationMenu,
        onCouponSelected: (Coupon, Boolean) -> Unit
    ) {
        val page = pages[pageId] ?: return
        val tabPage = menu.pages.getOrNull(page.selectedTab.intValue)
        val tabKey = tabPage?.referenceId ?: tabPage?.id
        scope.item(key = widget.referenceId) {
            val tabWidth = LocalConfiguration.current.screenWidthDp.toFloat() /
                menu.pages.size.coerceIn(1, 4)
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                items(menu.pages.size) { index ->
                    TopNavigationTabContent(tabWidth, menu, page).invoke(this, index)
                }
            }
            tabKey?.let { TabPage(it) }
            // The menu item stays composed while scrolled away, so the tab page stays registered.
            val pinnableContainer = LocalPinnableContainer.current
            DisposableEffect(pinnableContainer) {
                val pinnedHandle = pinnableContainer?.pin()
                onDispose { pinnedHandle?.release() }
            }
        }
        tabKey?.let { key ->
            pages[key]?.let { tabViewModel ->
                addWidgets(key, navController, scope, tabViewModel.widgetGroups, onCouponSelected)
            }
        }
    }

    /**
     * Loads the page of a selected tab and keeps it registered while the tab is selected, so its
     * widgets join the list.
     */
    @Composable
    private fun TabPage(key: String) {
        val homeViewModel: HomeViewModel = hiltViewModel()
        val tabViewModel = remember(key) { homeViewModel.getOrCreateViewModel(key) }

        @Suppress("UNCHECKED_CAST")
        val pageState = tabViewModel.pageState.collectAsState() as State<AccountEvents<List<WidgetGroup>>>
        DisposableEffect(key) {
            pages[key] = tabViewModel
            onDispose { pages.remove(key) }
        }
        LaunchedEffect(key) {
            PageDataLoader(key, tabViewModel.widgetGroups, tabViewModel).invoke(this)
        }
        LaunchedEffect(pageState.value) {
            GroupStateObserver(pageState, BooleanConsumerB, tabViewModel).invoke(this)
        }
    }

    /**
     * Products in one scrolling row, or placeholders while none have arrived.
     */
    @Composable
    private fun ProductRow(products: SnapshotStateList<OmfProductVariant>?, itemWidth: Int) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            if (products.isNullOrEmpty()) {
                val placeholder = PagedItemRenderer2(itemWidth)
                items(5) { index -> with(placeholder) { invoke(index) } }
            } else {
                val renderer = PagedItemRenderer(itemWidth, products)
                items(products.size, key = AddressKeyProvider(products)) { index ->
                    with(renderer) { invoke(index) }
                }
            }
        }
    }

    /**
     * A grid's title and subtitle, with a "View all" link when the grid offers one.
     */
    @Composable
    private fun GridTitle(grid: Grid, onViewAll: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                grid.title?.takeIf { it.isNotBlank() }?.let {
                    Text(text = it, style = AppTypography.semibold16())
                }
                grid.subtitle?.takeIf { it.isNotBlank() }?.let {
                    Text(text = it, style = AppTypography.regular12(), color = AppColors.gray)
                }
            }
            if (grid.showViewAll == true && grid.action != null) {
                Text(
                    text = stringResource(R.string.view_all),
                    modifier = Modifier.clickable(onViewAll),
                    color = AppColors.primary,
                    style = AppTypography.medium12()
                )
            }
        }
    }

    /**
     * A page that failed to load: the message and a retry button.
     */
    @Composable
    private fun BoxScope.PageError(message: String?, onRetry: () -> Unit) {
        Column(
            modifier = Modifier.align(Alignment.Center).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = message ?: stringResource(R.string.oops_something_went_wrong),
                style = AppTypography.regular14()
            )
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = null,
                modifier = Modifier.padding(top = 12.dp).size(32.dp).clickable(onRetry),
                tint = AppColors.primary
            )
        }
    }
}

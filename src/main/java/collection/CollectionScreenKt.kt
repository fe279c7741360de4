/*
 * Builds the collection product screen: a two-column paged grid fed by the view model's
 * selectedCategory flow, with a search bar, sort and filter chips, and pull-to-refresh. On first
 * composition it reads the collection id from the navigation arguments and asks the view model to
 * fetch it, unless a search text is already present. The chips, grid and overlay cards all switch
 * on the paging refresh state: placeholders while loading, products and chips when idle, and an
 * error card with retry on failure. Two saveable Boolean flags open the sort and filter bottom
 * sheets, and those sheets' callbacks receive the view model and the flags.
 */
package collection

import analytics.AnalyticsEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import chips.renderFilterChip
import colors.LightGray
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel
import components.FloatingBottomBar
import components.TitledImageCardWithButton
import components.showBottomSheet
import filter.FilterContent
import kotlinx.coroutines.launch
import lifecycle.OnLifecycleEvent
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import product.ProductCartItemCompact
import sort.SortList
import theme.omniful.hachiko.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CollectionScreen() {
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so the same view
    // model survives recomposition.
    val vModel: CollectionViewModel = hiltViewModel()

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val appRouter = LocalAppNavigator.current

    val config = LocalConfiguration.current
    // Its loadState.refresh and loadState.append drive every loading, content and overlay branch
    // below.
    val products = vModel.selectedCategory.collectAsLazyPagingItems()
    // Read as an Int, and everything below only compares it with zero.
    val filterCount by remember { vModel.pagingState }
    val searchText = rememberSaveable { vModel.searchQuery }
    // Recomputed only when filterCount changes: with a count of 2 the title is the filter label
    // followed by " (2)", and with 0 it is the bare label.
    val title by remember {
        derivedStateOf {
            if (filterCount > 0) "${context.getString(R.string.filter)} ($filterCount)"
            else context.getString(R.string.filter)
        }
    }
    // Both sheet flags start false and are saved, so an open sheet stays open across configuration
    // changes.
    val showSort = rememberSaveable { DefaultSortFlag() }
    val showFilter = rememberSaveable { DefaultFilterFlag() }
    rememberSaveable { vModel.searchText }
    val listState = rememberLazyGridState()
    // The pull indicator shows while the list is reloading.
    val refreshing = rememberUpdatedState(products.loadState.refresh is LoadState.Loading)
    // Pulling launches searchCoroutine in this composition's scope, but the indicator's visibility
    // comes only from the paging refresh state, not from that job.
    val pullState = rememberPullRefreshState(
        refreshing = refreshing.value, onRefresh = { scope.launch { searchCoroutine(vModel) } })

    // Loads the collection passed as a navigation argument unless a search text is already set
    LaunchedEffect(Unit) {
        // This is null when the entry or the argument is missing, and then nothing is fetched.
        val collectionId = appRouter.navController.currentBackStackEntry?.arguments?.getString("CollectionArgument")
        collectionId?.let {
            // The empty check keeps an existing search text from being replaced and refetched when
            // this effect runs again.
            if (vModel.searchText.value.isEmpty()) {
                vModel.searchText.value = it
                vModel.fetchCollection(true, it, 0L)
            }
        }
    }
    // The event is published on every ON_START, so returning the screen to the foreground logs it
    // again.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                vModel.eventRepository.publish(AnalyticsEvent("collection_opened"))
            }

            else -> Unit
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The query is not edited here: any text change navigates to the search screen with an
        // empty query.
        SearchBar(searchQuery = searchText.value, onTextChanged = {
            appRouter.navigateToSearch("", false)
        })
        // The chips show only after a refresh has finished successfully, and they are hidden while
        // loading or after an error.
        if (products.loadState.refresh is LoadState.NotLoading) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LightGray),
                verticalAlignment = Alignment.Top,
            ) {
                // The chip is highlighted while selectedSort holds a non-null value, and tapping
                // it only raises the sort sheet flag.
                renderFilterChip(
                    modifier = Modifier.weight(1f),
                    icon = R.drawable.sort_icon,
                    mainTitle = stringResource(id = R.string.sort_by),
                    isHighlighted = vModel.selectedSort.value != null,
                    onClick = { showSort.value = true }
                )
                Spacer(modifier = Modifier.width(1.dp))
                // The tap calls applyFilterList with the applied filters and false, and only then
                // raises the flag that shows the filter sheet.
                renderFilterChip(
                    modifier = Modifier.weight(1f),
                    icon = R.drawable.filter_icon,
                    mainTitle = title,
                    isHighlighted = filterCount > 0,
                    onClick = {
                        vModel.applyFilterList(vModel.appliedFilters, false)
                        showFilter.value = true
                    }
                )
            }

            Divider(color = LightGray, thickness = 0.5.dp, startIndent = 0.dp)
        }

        // weight(1f) gives the box all the height left under the search bar and chips, and
        // pullRefresh routes drag gestures to pullState.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .pullRefresh(pullState)
        ) {
            // The grid has two fixed columns, and the 150dp bottom padding lets the last rows
            // scroll clear of the FloatingBottomBar drawn over the box's bottom.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(bottom = 150.dp), content = {
                    if (products.loadState.refresh is LoadState.Loading) {
                        // Ten placeholder cells fill the grid while the first page loads.
                        items(10) {
                            ComposableLambdas.itemsComposable(this, it)
                        }
                    }

                    if (products.loadState.refresh is LoadState.NotLoading) {
                        // ToIntMapper keys each cell by its index. Indexing products also tells
                        // the pager which items are being read, and a null, not-yet-loaded item
                        // draws nothing.
                        items(count = products.itemCount, key = ToIntMapper) {
                            products[it]?.let {
                                ProductCartItemCompact(modifier = Modifier.fillMaxWidth(), item = it, onClick = NoOpCallback)
                            }
                        }
                    }
                    if (products.loadState.append == LoadState.Loading) {
                        // A single cell spanning both columns shows while the next page is
                        // loading.
                        item(span = { GridItemSpan(2) }) {
                            ComposableLambdas.itemComposable(this)
                        }
                    }
                })
            FloatingBottomBar(Modifier.align(Alignment.BottomCenter))
            // These overlays sit on top of the grid: an error card covers the box on a failed
            // refresh, and an empty card appears when a successful refresh returns no items.
            when (products.loadState.refresh) {
                is LoadState.Error -> {
                    TitledImageCardWithButton(
                        Modifier.fillMaxSize(),
                        R.drawable.error_naughty_dog,
                        stringResource(id = R.string.uh_oh_an_error_occurred),
                        stringResource(id = R.string.we_apologize_but_it_appears_that_something_didn_t_go_as_expected),
                        true,
                        {
                            // Retry reapplies the applied filters, then calls fetchCollection with
                            // the current search text in the same way as the initial effect.
                            vModel.applyFilterList(vModel.appliedFilters, false)
                            vModel.fetchCollection(true, vModel.searchText.value, 0L)
                        }
                    )
                }

                is LoadState.NotLoading -> {
                    // An itemCount of 0 after a finished refresh means no products; this card's
                    // action is EmptyClickAction.
                    if (products.itemCount <= 0) {
                        TitledImageCardWithButton(
                            Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            R.drawable.no_result_icon,
                            stringResource(id = R.string.apologies_we_couldn_t_find_any_products),
                            stringResource(id = R.string.please_try_removing_some_filters),
                            false,
                            EmptyClickAction
                        )
                    }
                }

                else -> {
                    // No content needed for the default case
                }
            }
            // The filter sheet is 90% of the screen height, for example 720dp on an 800dp-tall
            // screen. showFilter controls its visibility and is also handed to the dismiss
            // callback.
            showBottomSheet(
                show = showFilter, height = (config.screenHeightDp * 0.9).dp
            ) {
                FilterContent(
                    selectedItems = vModel.pendingSelection,
                    filters = vModel.filters,
                    onApplyFilter = FilterApplyCallback(vModel),
                    onFilterSelected = FilterChangeCallback(vModel),
                    dismiss = DismissCallback(showFilter)
                )
            }
            // This sheet uses showBottomSheet's default height, and its selection callback
            // receives the flag, the view model and the scope.
            showBottomSheet(show = showSort) {
                SortList(
                    selectedSortTitle = vModel.selectedSort,
                    sortFilters = vModel.sortOptions,
                    onSelected = SelectFilterLauncher(showSort, vModel, scope)
                )
            }

            // Declared last so it draws above the grid and the overlay cards, centered at the top.
            PullRefreshIndicator(
                refreshing = refreshing.value, state = pullState, modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/*
 * Shows a product search screen driven by a Hilt-provided SearchViewModel, whose query,
 * suggestions and paged results decide which list appears under the search field. Each edit in the
 * field goes to submitQuery with a typing delay, while a query passed from the previous screen or
 * a chosen suggestion is submitted at once. Sort and filter each open a bottom sheet whose
 * visibility is a saveable flag, so an open sheet stays open across recreation. Picking a sort
 * option stores it in the view model, closes the sheet and relaunches the search with the trimmed
 * query.
 */
package app.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.cart2.ProductCartItemCompact
import app.filter.FilterItem
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.ui.VoiceInputField
import chips.renderFilterChip
import colors.LightGray
import com.evtatec.businesslogic.viewmodels.search.SearchViewModel
import components.showBottomSheet
import filter.FilterContent
import search2.RecentSearchesLoader
import sort.SortList
import theme.omniful.hachiko.R

/** The product search screen. */
object SearchScreen {

    /** Typing pauses this long before a search goes out, so each keystroke does not send one. */
    private const val TYPING_DELAY_MILLIS = 500L

    /**
     * Shows the search field over, in turn: the recently viewed products while the query is
     * shorter than the view model's minimum, the suggestions for the query while there are any,
     * else the paged results with sort and filter chips. The query handed over by
     * [app.navigation.AppRouter.navigateToSearch] is searched at once.
     */
    @Composable
    fun SearchContent() {
        val vModel: SearchViewModel = hiltViewModel()
        val appRouter = LocalAppNavigator.current
        val config = LocalConfiguration.current
        val products = vModel.uiState.collectAsLazyPagingItems()
        // Read through property delegation, so itemCount is a State; remember keeps that one State
        // object, and changes to its value still recompose the filter chip.
        val filterCount by remember { vModel.itemCount }
        // Held with remember rather than rememberSaveable, so after recreation the field is
        // rebuilt from the view model's queryState instead of the last typed text.
        var input by remember { mutableStateOf(TextFieldValue(vModel.queryState.value)) }
        val showSort = rememberSaveable { mutableStateOf(false) }
        val showFilter = rememberSaveable { mutableStateOf(false) }
        // Saved across recreation so the effect below, which runs again when the screen is
        // recreated, does not resubmit the passed query a second time.
        val argumentTaken = rememberSaveable { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            // The argument is read from the previous back stack entry's savedStateHandle under the
            // key "SearchScreenArgument"; once taken, later runs use null.
            val query = if (argumentTaken.value) null
            else appRouter.navController.previousBackStackEntry?.savedStateHandle
                ?.get<String>("SearchScreenArgument")
            argumentTaken.value = true
            if (!query.isNullOrBlank()) {
                // The cursor is put at the end of the text: for "shoes" the range is 5 to 5.
                input = TextFieldValue(query, TextRange(query.length))
                // Submitted with no delay, unlike the typed edits below, which wait
                // TYPING_DELAY_MILLIS.
                vModel.submitQuery(query, force = true)
            }
            // Loads on every run of the effect, after any passed query was submitted.
            RecentSearchesLoader(vModel).load()
        }
        // A chosen suggestion becomes the query and is searched without fetching suggestions.
        val onSuggestion: (String) -> Unit = { text ->
            input = TextFieldValue(text, TextRange(text.length))
            vModel.submitQuery(text, force = false)
        }

        Column(modifier = Modifier.fillMaxSize()) {
            VoiceInputField(
                modifier = Modifier.padding(16.dp),
                inputText = input,
                readOnly = false,
                labelText = stringResource(R.string.search),
                onValueChange = {
                    input = it
                    vModel.submitQuery(it.text, force = true, delay = TYPING_DELAY_MILLIS)
                }
            )
            when {
                // Branches on the view model's queryState rather than the local input, so the list
                // follows the query the view model holds.
                vModel.queryState.value.length < vModel.minQueryLength -> LazyColumn {
                    items(vModel.selectedItems.size) { index ->
                        ProductCartItemCompact(
                            modifier = Modifier.fillMaxWidth(),
                            item = vModel.selectedItems[index],
                            onCLickDelete = EmptyAction2
                        )
                    }
                }

                vModel.suggestions.isNotEmpty() -> LazyColumn {
                    // ListItemsContent returns a function that is invoked with the index to draw
                    // that suggestion row.
                    items(vModel.suggestions.size) { index ->
                        ListItemsContent(vModel.suggestions, onSuggestion)(index)
                    }
                }

                else -> {
                    // Both chips take equal width through weight 1f; the 1dp spacer between them
                    // lets the row's LightGray background show through as a divider.
                    Row(modifier = Modifier.fillMaxWidth().background(LightGray)) {
                        renderFilterChip(
                            modifier = Modifier.weight(1f),
                            icon = R.drawable.sort_icon,
                            mainTitle = stringResource(id = R.string.sort_by),
                            isHighlighted = vModel.sortOption.value != null,
                            onClick = { showSort.value = true }
                        )
                        Spacer(modifier = Modifier.width(1.dp))
                        // With three filters selected the title is the filter string followed by "
                        // (3)", and the chip is highlighted; with none it is the plain string.
                        // Before the sheet opens, applyFilterList is called with the current
                        // selectedFilters.
                        renderFilterChip(
                            modifier = Modifier.weight(1f),
                            icon = R.drawable.filter_icon,
                            mainTitle = if (filterCount > 0) "${stringResource(R.string.filter)} ($filterCount)"
                            else stringResource(R.string.filter),
                            isHighlighted = filterCount > 0,
                            onClick = {
                                vModel.applyFilterList(vModel.selectedFilters, false)
                                showFilter.value = true
                            }
                        )
                    }
                    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize()) {
                        // The header is added only while the refresh load state is NotLoading, so
                        // it stays hidden during the first page load and after a failed refresh.
                        if (products.loadState.refresh is LoadState.NotLoading) {
                            item(span = FixedItemKey) { ResultsHeader(products, input)() }
                        }
                        items(count = products.itemCount, key = ToIntMapper) { index ->
                            ProductItemContent(products)(index)
                        }
                    }
                }
            }
        }
        // The filter sheet is 90% of the screen height: on an 800dp tall screen it is 720dp.
        showBottomSheet(show = showFilter, height = (config.screenHeightDp * 0.9).dp) {
            FilterContent(
                selectedItems = vModel.initialResult,
                filters = vModel.filters,
                onApplyFilter = FilterListApplier(vModel),
                onFilterSelected = FilterChangeHandler(vModel),
                dismiss = { showFilter.value = false }
            )
        }
        showBottomSheet(show = showSort) {
            // The chosen option is stored before the search is relaunched, and the query is
            // trimmed: " shoes " is searched as "shoes".
            SortList(
                selectedSortTitle = vModel.sortOption,
                sortFilters = vModel.sortOptions,
                onSelected = { option: FilterItem ->
                    vModel.sortOption.value = option
                    showSort.value = false
                    vModel.launchSearch(vModel.queryState.value.trim(), false, false, 0L)
                }
            )
        }
    }
}

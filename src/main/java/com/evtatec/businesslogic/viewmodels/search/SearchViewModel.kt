/*
 * Runs a product search screen. A submitted query starts one coroutine job, which fetches
 * predictive suggestions and the filter list for that query while a pager streams matching product
 * variants into uiState. The UI reads this state from Compose snapshot lists and states. Filters
 * are kept twice: filters is the working list sent with requests and given to each paging source,
 * and selectedFilters is a deep-copied snapshot that submitQuery restores filters from. Each new
 * search cancels the previous job, so a delay passed in works as a debounce for quick submits.
 */
package com.evtatec.businesslogic.viewmodels.search

import android.app.Application
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.product.OmfProductVariant
import app.main.push.MainAndroidViewModel
import kotlinx.coroutines.CoroutineDispatcher as AppDispatcher
import analytics.AnalyticsManager as EventRepository
import app.filter.FilterItem
import app.filter.OmfFilter
import app.filter.PriceFilterValue
import app.filter.toFilterInput
import app.filter.getSelected
import app.filter.setSelected
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.account.CustomerTokenProvider.CheckoutRequests
import app.account.FilterResultHandler
import app.account.PredictiveSearchQuery
import app.account.PredictiveSearchResultHandler
import repository.SearchFilterQuery
import app.account.StoreRepository
import search2.ProductSearchPagingSource
import search2.SearchExceptionHandler
import search2.SelectedProductCount
import product.ProductItem as SelectedItem
import kotlin.coroutines.suspendCoroutine

class SearchViewModel(
    application: Application,
    val appRepository: StoreRepository,
    dispatchers: AppDispatcher,
    val eventRepository: EventRepository
) : MainAndroidViewModel(application) {

    val dispatchers: CoroutineDispatcher = dispatchers

    val sortOptions = mutableStateListOf(
        FilterItem.relevance,
        FilterItem.price_asc,
        FilterItem.price_dsc
    )

    val selectedItems = SnapshotStateList<SelectedItem>()
    val suggestions = SnapshotStateList<String>()
    val filters = SnapshotStateList<OmfFilter>()
    val selectedFilters = SnapshotStateList<OmfFilter>()
    val uiState = MutableStateFlow(PagingData.empty<OmfProductVariant>())
    val queryState = mutableStateOf(value = "")
    val isFilterVisible = mutableStateOf(value = true)
    val minQueryLength = 2
    val lock = SearchExceptionHandler()
    val sortOption = mutableStateOf(value = null as FilterItem?)
    val isLoading = mutableStateOf(value = true)
    /**
     * Holds only the latest search job, because launchSearch cancels it before starting another.
     */
    var searchJob: Job? = null
    var lastQuery: String? = null
    /**
     * Keeps the first result reported by a paging source, since the listener writes it only while
     * it is null.
     */
    var initialResult: Storefront.MoneyV2? = null
    val itemCount = derivedStateOf(SelectedProductCount(this))

    fun submitQuery(query: String, force: Boolean, resetFilters: Boolean = true, delay: Long = 0) {
        // A forced submit of the query already shown does nothing
        if (force && query == queryState.value) return
        queryState.value = query

        // Shorter queries are still stored in queryState but start no search: with a minimum of 2,
        // "a" stops here and "ab" goes on.
        if (query.length < minQueryLength) return
        // isLoading also decides whether suggestions are fetched: a forced submit loads them,
        // while a non-forced one clears them and fetches only filters and products.
        isLoading.value = force
        sortOption.value = null
        suggestions.clear()

        // With resetFilters true, the snapshot is emptied, so filters becomes empty too and the
        // filter request carries no selected values. With false, filters is rebuilt from the last
        // snapshot, which discards changes made to filters since then.
        if (resetFilters) selectedFilters.clear()
        applyFilterList(selectedFilters, false)
        launchSearch(
            query,
            isLoading.value,
            getFilters = true,
            delay
        )
    }

    fun launchSearch(
        query: String,
        getSuggestions: Boolean,
        getFilters: Boolean,
        delayMillis: Long
    ) {
        // Cancelling first means the previous job's pending delay never finishes, so a burst of
        // calls with a nonzero delay searches only the last query.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(dispatchers + lock) {
            delay(delayMillis)
            launch {
                if (getSuggestions) {
                    // Bridges the callback-style enqueue: the coroutine waits until
                    // PredictiveSearchResultHandler resumes the continuation, and cancellation
                    // does not interrupt that wait.
                    val suggestionsList = suspendCoroutine<List<String>> { continuation ->
                        val call =
                            appRepository.getClient().queryGraph(
                                CheckoutRequests.createCheckoutQuery(
                                    PredictiveSearchQuery(query)
                                )
                            )
                        call.enqueue(PredictiveSearchResultHandler(continuation))
                    }
                    suggestions.clear()
                    suggestions.addAll(suggestionsList)
                }
            }
            launch {
                if (getFilters) {
                    // Works on a plain copy, so the code below and the handler see a fixed list
                    // even if filters is replaced meanwhile.
                    val filterList = filters.toList()
                    // Only values marked selected become inputs; two filters with one selected
                    // value each give two inputs.
                    val filterTokens = filterList
                        .flatMap { filter -> filter.filterValues }
                        .filter { fv -> fv.getSelected() }
                        .map { fv -> fv.toFilterInput() }
                    val filterListResult = suspendCoroutine<List<OmfFilter>> { continuation ->
                        val call = appRepository.getClient().queryGraph(
                            CheckoutRequests.createCheckoutQuery(
                                SearchFilterQuery(query, filterTokens)
                            )
                        )
                        call.enqueue(FilterResultHandler(filterList, continuation))
                    }
                    // Replaces filters with copies of the returned list, then saves a separate
                    // copy as selectedFilters, so the next submitQuery without a reset starts from
                    // these filters.
                    applyFilterList(filterListResult, false)
                    snapshotFilters(filters)
                }
            }
            // Paging runs this factory whenever it needs a new source, so filters and sortOption
            // are read at that moment rather than when launchSearch was called.
            val pager = Pager(PagingConfig(pageSize = 10)) {
                ProductSearchPagingSource(
                    eventRepository = eventRepository,
                    itemRepository = appRepository,
                    query = query,
                    selectedFilters = filters.toList(),
                    sortOption = sortOption.value,
                    searchResultListener = { searchResult ->
                        if (initialResult == null) initialResult = searchResult
                    }
                )
            }
            // cachedIn(this) ties the page cache to this job, so the cache goes away when the next
            // search cancels it. collectLatest drops work on an older PagingData once a newer one
            // arrives.
            pager.flow
                .cachedIn(this)
                .collectLatest { pagingData ->
                    uiState.value = pagingData
                }
        }.also { job ->
            job.invokeOnCompletion {
            }
        }
    }

    /**
     * Deep-copies every filter and its values while holding a lock on selectedFilters, so
     * selecting values in filters later leaves the snapshot unchanged.
     */
    fun snapshotFilters(filterSections: SnapshotStateList<OmfFilter>) =
        synchronized(selectedFilters) {
            selectedFilters.clear()
            selectedFilters.addAll(filterSections.map { v -> v.copy(filterValues = v.filterValues.map { c -> c.copy() }.toMutableList()) })
        }

    /**
     * Replaces filters with deep copies of newFilterList while holding a lock on filters. With
     * resetAll, the values inside newFilterList itself are changed first, not only the copies.
     */
    fun applyFilterList(
        newFilterList: List<OmfFilter>,
        resetAll: Boolean
    ) = synchronized(filters) {
        // Restores price ranges to their initial bounds and unselects every value
        if (resetAll) newFilterList
            .flatMap { it.filterValues }
            .forEach { v ->
                when (v) {
                    is PriceFilterValue -> {
                        v.selectedMin = v.initialMin
                        v.selectedMax = v.initialMax
                    }

                    else -> {}
                }
                // Runs for every value, including price values after their bounds are restored.
                v.setSelected(selected = false)
            }
        filters.clear()
        filters.addAll(newFilterList.map { v -> v.copy(filterValues = v.filterValues.map { c -> c.copy() }.toMutableList()) })
    }
}

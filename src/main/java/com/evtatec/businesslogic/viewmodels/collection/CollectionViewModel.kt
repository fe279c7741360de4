/*
 * Holds state for a collection screen: the applied and staged filters, the sort options, the
 * search text and the paged product flow. Filter edits are staged in pendingFilters and committed
 * to filters. Both lists are filled with deep copies, so they never share filter or value objects
 * with the caller's list. Each fetch cancels the previous load, then starts a new one on the
 * injected dispatcher with the collection context attached.
 */
package com.evtatec.businesslogic.viewmodels.collection

import analytics.AnalyticsManager
import android.app.Application
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.main.push.MainAndroidViewModel
import app.collection.AvailableCountProvider
import collectionflow.CollectionContext
import collectionflow.StoryViewHelper
import collectionflow.loadCollectionPage
import app.filter.FilterItem
import app.filter.FilterValue
import app.filter.isSelected
import app.filter.OmfFilter
import app.filter.PriceFilterValue
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.paging.PagingData
import app.account.StoreRepository
import app.product.OmfProductVariant

class CollectionViewModel(
    application: Application,
    val appRepository: StoreRepository,
    private val cartRepository: CoroutineDispatcher,
    val eventRepository: AnalyticsManager
) : MainAndroidViewModel(application) {


    /**
     * Added to each load job's coroutine context in fetchCollection, where the launched load runs
     * with it.
     */
    private val filterList = CollectionContext()
    private var collectionJob: Job? = null
    val filters: SnapshotStateList<OmfFilter> = SnapshotStateList()
    val pendingFilters = SnapshotStateList<OmfFilter>()
    var pendingSelection: Storefront.MoneyV2? = null
    /**
     * Replaces the staged filters with a copy of u. The lock stops two concurrent calls from
     * interleaving their clear and addAll steps.
     */
    fun setFilterItems(u: SnapshotStateList<OmfFilter>) {
        synchronized(pendingFilters) {
            fun deepCopy(u: List<OmfFilter>): List<OmfFilter> {
                return u.map { filter ->
                    filter.copy().apply {
                        // Gives the copied filter its own list of copied values, so later edits to
                        // a value here don't change the value in u.
                        filterValues = filterValues.map { it.copy() }.toMutableList()
                    }
                }
            }
            pendingFilters.clear()
            pendingFilters.addAll(deepCopy(u))
        }
    }

    fun applyFilterList(newFilterList: List<OmfFilter>, isClearAll: Boolean) {
        synchronized(filters) {
            // Clear-all changes the incoming values in place before they are copied. Price ranges
            // go back to their initial bounds and every value is deselected, so the caller's list
            // is reset as well.
            if (isClearAll) {
                val list = mutableListOf<FilterValue>()
                newFilterList.forEach { filter ->
                    list.addAll(filter.filterValues)
                }
                list.forEach { value ->
                    if (value is PriceFilterValue) {
                        // reset price slider state
                        value.selectedMin = value.initialMin
                        value.selectedMax = value.initialMax
                    }
                    value.isSelected = false
                }
            }
            fun deepCopy(u: List<OmfFilter>): List<OmfFilter> {
                return u.map { filter ->
                    filter.copy().apply {
                        filterValues = filterValues.map { it.copy() }.toMutableList()
                    }
                }
            }
            filters.clear()
            filters.addAll(deepCopy(newFilterList))
        }
    }

    fun fetchCollection(
        reset: Boolean,
        handle: String,
        currentTimeMillis: Long
    ) {
        // The older load is cancelled before the new one starts. A reset fetch issued during a
        // load therefore replaces that load.
        collectionJob?.cancel()
        collectionJob = viewModelScope.launch(cartRepository + filterList) {
            loadCollectionPage(
                currentTimeMillis,
                this@CollectionViewModel,
                reset,
                handle
            )
        }
        // StoryViewHelper is called when the job ends, whether it completes, fails or is
        // cancelled.
        collectionJob?.invokeOnCompletion(StoryViewHelper)
    }

    val searchQuery = mutableStateOf("")
    val searchText = mutableStateOf("")
    val selectedCategory =
        MutableStateFlow(PagingData.empty<OmfProductVariant>())

    val selectedSort = mutableStateOf<FilterItem?>(null)
    val sortOptions = mutableStateListOf(
        FilterItem.relevance,
        FilterItem.created_asc,
        FilterItem.created_dsc,
        FilterItem.best_selling,
        FilterItem.price_asc,
        FilterItem.price_dsc,
        FilterItem.title_asc,
        FilterItem.title_dsc
    )

    /**
     * Recomputed whenever the snapshot state read inside AvailableCountProvider changes.
     */
    val pagingState = derivedStateOf(AvailableCountProvider(this@CollectionViewModel))
}

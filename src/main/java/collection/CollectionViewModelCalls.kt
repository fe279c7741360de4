package collection

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.filter.OmfFilter
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

/**
 * The filters last committed for the collection, which the filter sheet starts from.
 */
val CollectionViewModel.appliedFilters: SnapshotStateList<OmfFilter> get() = pendingFilters

/**
 * Makes [filterList] the sheet's filters; with [isPendingFilter] set (the sheet's clear-all), every
 * value is unselected and price ranges go back to their full bounds first.
 */
fun CollectionViewModel.applyFilterList(filterList: List<OmfFilter>, isPendingFilter: Boolean) =
    applyFilterList(filterList, isPendingFilter)

/**
 * Commits [items] as the collection's filters.
 */
fun CollectionViewModel.setFilterItems(items: SnapshotStateList<OmfFilter>) = setFilterItems(items)

/**
 * Loads the collection [searchText] names after [delay] milliseconds, from its first page when
 * [shouldResetPage] is set.
 */
fun CollectionViewModel.fetchCollection(shouldResetPage: Boolean, searchText: String, delay: Long) =
    fetchCollection(shouldResetPage, searchText, delay)

package search2

import app.account.StoreRepository
import app.filter.FilterItem
import app.filter.OmfFilter
import search.SearchPage

/**
 * One page of [pageSize] products matching [query], after [cursor], narrowed by the selected
 * values of [appliedFilters] and ordered by [sort].
 */
suspend fun StoreRepository.searchProducts(
    query: String,
    pageSize: Int,
    cursor: String?,
    appliedFilters: List<OmfFilter>,
    sort: FilterItem?
): SearchPage = searchProducts(query, pageSize, cursor, appliedFilters, sort)

/*
 * Turns a search query's product filters into OmfFilter objects and resumes a waiting coroutine
 * with them. Values whose id matches a selected value in the filters passed in come back selected,
 * and price values also get their ranges set, so the new list keeps the earlier selection.
 */
package app.account

import app.filter.FilterValue
import app.filter.OmfFilter
import app.filter.PriceFilterValue
import app.filter.getSelected
import app.filter.setSelected
import logging.Logger
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import kotlin.coroutines.Continuation

class FilterResultHandler(
    val items: List<OmfFilter>,
    val continuation: Continuation<List<OmfFilter>>
) : Function1<GraphResult<Storefront.QueryRoot>, Unit> {
    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {
            // Any missing link among data, search or productFilters gives an empty list rather
            // than a failure.
            val products = result.data.data as Storefront.QueryRoot?
            val search: Storefront.SearchResultItemConnection? = products?.get("search") as Storefront.SearchResultItemConnection?
            val productFilters: List<Storefront.Filter?>? =
                search?.get("productFilters") as List<Storefront.Filter?>?
            val response = products?.let {
                search?.let {
                    productFilters?.let { item_list ->
                        item_list.map {
                            OmfFilter.OmfFilterFactory.fromMap(it!!)
                        }
                    }
                }
            } ?: emptyList()

            // All values of the current filters; the selected ones are carried over below
            val selectedFilters = mutableListOf<FilterValue>()
            items.forEach { f ->
                selectedFilters.addAll(f.filterValues)
            }

            val mFilterValues =
                selectedFilters.filter { it.getSelected() }
            response.forEach { filter ->
                filter.filterValues.forEach {
                    // Matching is by id only, across all earlier filters. A value whose id was
                    // selected under any of them is selected here, and the first match found
                    // supplies the price range.
                    val index = mFilterValues.indexOfFirst { filterValue ->
                        filterValue.id == it.id
                    }
                    if (index != -1) {
                        it.setSelected(true)
                        // For a price value, the selected range is reset to the bounds parsed from
                        // the new value itself. The initial range comes from the earlier selected
                        // value: its stored initialMin and initialMax if both are set, otherwise
                        // its own parsed bounds.
                        if (it is PriceFilterValue) {
                            it.selectedMin = it.parseMinPrice()
                            it.selectedMax = it.parseMaxPrice()
                            val sIt = mFilterValues[index] as PriceFilterValue
                            if (sIt.initialMin == null || sIt.initialMax == null) {
                                it.initialMin = sIt.parseMinPrice()
                                it.initialMax = sIt.parseMaxPrice()
                            } else {
                                it.initialMin = sIt.initialMin
                                it.initialMax = sIt.initialMax
                            }
                        }
                    }
                }
            }
            // Resumes the caller with the rebuilt list, which is empty when the response held no
            // filters.
            continuation.resumeWith(Result.success(response))

        } else if (result is GraphResult.Failure) {
            Logger.log(result.exception.message.toString())
            // The exception is passed unchanged, so the suspended caller throws it.
            continuation.resumeWith(Result.failure(result.exception))
        }
    }
}

package app.account

import app.filter.FilterValue
import app.filter.OmfFilter
import app.filter.PriceFilterValue
import app.logging.Logger
import app.graph.b_2
import app.graph.p_2
import kotlin.coroutines.Continuation

/**
 * Turns a product search result into filters, carries over values selected in items, and resumes
 * the waiting coroutine.
 */
class FilterResultHandler(
    val items: List<OmfFilter>,
    val continuation: Continuation<List<OmfFilter>>
) : Function1<b_2<p_2.ya_2>, Unit> {
    override fun invoke(result: b_2<p_2.ya_2>) {
        if (result is b_2.b_3) {
            // A missing level (data, search or productFilters) yields an empty list rather than a
            // failure.
            val products = result.a.b as p_2.ya_2?
            val search: p_2.hb_2? = products?.a("search") as p_2.hb_2?
            val productFilters: List<p_2.z5_2?>? =
                search?.a("productFilters") as List<p_2.z5_2?>?
            val response = products?.let {
                search?.let {
                    productFilters?.let { item_list ->
                        item_list.map {
                            OmfFilter.fromMap(it!!)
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
                    // Values are matched by id alone, across all filter groups.
                    val index = mFilterValues.indexOfFirst { filterValue ->
                        filterValue.id == it.id
                    }
                    if (index != -1) {
                        it.setSelected(true)
                        if (it is PriceFilterValue) {
                            // The selected range is reset to the new value's own parsed bounds.
                            it.selectedMin = it.parseMinPrice()
                            it.selectedMax = it.parseMaxPrice()
                            val sIt = mFilterValues[index] as PriceFilterValue
                            // Initial bounds come from the previous value: its stored initial
                            // range if both ends are set, otherwise its parsed bounds.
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
            continuation.resumeWith(Result.success(response))

        } else if (result is b_2.a_2) {
            Logger.log(result.a.message.toString())
            continuation.resumeWith(Result.failure(result.a))
        }
    }
}

/*
 * Turns a collection query result into OmfFilter values and resumes a coroutine with them,
 * carrying the user's earlier selections over to the new filters. On Success it reads
 * collection.products.filters, marks the matching values as selected, and resumes with the list;
 * on Failure it logs the message and resumes with the exception.
 */
package app.account

import app.filter.FilterValue
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import app.filter.PriceFilterValue as OMFRangeFilter
import app.filter.isSelected
import app.filter.OmfFilter
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class CollectionFiltersHandler(
    private val appliedFilters: List<OmfFilter>,
    private val continuation: Continuation<List<OmfFilter>>
) : (GraphResult<Storefront.QueryRoot>) -> Unit
{
  override fun invoke(result: GraphResult<Storefront.QueryRoot>)
  {
    if (result is GraphResult.Success)
    {
      val data = result.data.data
      // A missing collection, products or filters list gives an empty list, but a null entry
      // inside the filters list fails the !! and throws.
      val filters = data?.get("collection")
          ?.let {
            val builder = it as Storefront.Collection
            builder.get("products")
          }
          ?.let {
            val builder = it as Storefront.ProductConnection
            builder.get("filters") as List<Storefront.Filter?>?
          }?.map { OmfFilter.OmfFilterFactory.fromMap(it!!) } ?: listOf()

      // Update the newly fetched filters to mark them as "selected" if they were previously
      // selected by the user
      val appliedFlatFilters = mutableListOf<FilterValue>()
      appliedFilters.forEach { f -> appliedFlatFilters.addAll(f.filterValues) }
      // Matching is by FilterValue.id alone, across all applied filters, so a selected value under
      // any filter marks every fetched value that has the same id.
      val selectedFlatFilters = appliedFlatFilters.filter { it.isSelected }
      filters.forEach { f ->
        f.filterValues.forEachIndexed { i, v ->
          val foundFlatFilterIndex = selectedFlatFilters.indexOfFirst { filterValue -> filterValue.id == v.id }
          if (foundFlatFilterIndex != -1) {
            v.isSelected = true
            if (v is OMFRangeFilter) {
              v.selectedMin = v.parseMinPrice()
              v.selectedMax = v.parseMaxPrice()
              // The cast requires a matched selected value to be a PriceFilterValue as well. The
              // initial range comes from its stored initialMin and initialMax when both are set,
              // and is otherwise parsed again from that selected value.
              val selectedPriceFlatFilter = selectedFlatFilters[foundFlatFilterIndex] as OMFRangeFilter
              if (selectedPriceFlatFilter.initialMin != null && selectedPriceFlatFilter.initialMax != null) {
                v.initialMin = selectedPriceFlatFilter.initialMin
                v.initialMax = selectedPriceFlatFilter.initialMax
              } else {
                v.initialMin = selectedPriceFlatFilter.parseMinPrice()
                v.initialMax = selectedPriceFlatFilter.parseMaxPrice()
              }
            }
          }
        }
      }
      continuation.resume(filters)
    }
    else if (result is GraphResult.Failure)
    {
      Logger.log(result.exception.message.toString())
      continuation.resumeWithException(result.exception)
    }
  }
}

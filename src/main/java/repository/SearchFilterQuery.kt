package repository

import app.account.ProductFiltersQuery
import com.shopify.buy3.Storefront

/**
 * Asks the search for [query] which filters its results can be narrowed by, with the filter
 * values already chosen applied, so the counts follow the current selection.
 */
class SearchFilterQuery(
    private val query: String,
    private val filters: List<Storefront.ProductFilter>
) : (Storefront.QueryRootQuery) -> Unit {
    override fun invoke(root: Storefront.QueryRootQuery) {
        root.search(
            query,
            Storefront.QueryRootQuery.SearchArgumentsDefinition { it.productFilters(filters) },
            ProductFiltersQuery()
        )
    }
}

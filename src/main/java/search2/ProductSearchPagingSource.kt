/*
 * Pages through store product search results for one query, sort and filter set, keyed by the
 * cursor string the repository returns. Each load asks for ten products after the given cursor,
 * keeps only in-stock ones, reports a price through the callback, and returns a page that only
 * links forward. A first page with results also stores the trimmed query as a recent search and
 * publishes a product_searched event.
 */
package search2

import analytics.AnalyticsEvent
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.account.StoreRepository
import app.filter.FilterItem
import app.filter.OmfFilter
import com.shopify.buy3.Storefront
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import analytics.AnalyticsManager
import logging.Logger
import stock.StockFilter

class ProductSearchPagingSource(
    private val eventRepository: AnalyticsManager,
    private val repository: StoreRepository,
    private val query: String,
    private val sort: FilterItem?,
    private val applyingFilters: List<OmfFilter>,
    private val onResult: (price: Storefront.MoneyV2?) -> Unit
) : PagingSource<String, OmfProductVariant>() {

    /**
     * The source as the search screen's view model builds it: the selected filters come before
     * the sort option, and [searchResultListener] gets the price the first page reports.
     */
    constructor(
        eventRepository: AnalyticsManager,
        itemRepository: StoreRepository,
        query: String,
        selectedFilters: List<OmfFilter>,
        sortOption: FilterItem?,
        searchResultListener: (price: Storefront.MoneyV2?) -> Unit
    ) : this(eventRepository, itemRepository, query, sortOption, selectedFilters, searchResultListener)

    /**
     * A null key means the first page. Any thrown Exception is logged with its cause and returned
     * as LoadResult.Error rather than rethrown.
     */
    override suspend fun load(params: LoadParams<String>): LoadResult<String, OmfProductVariant> {
        val cursor: String? = params.key

        return try {
            val products = arrayListOf<OmfProductVariant>()
            val result =
                repository.searchProducts(
                    query = query,
                    pageSize = 10,
                    cursor = cursor,
                    appliedFilters = applyingFilters,
                    sort = sort
                )

            // Stock filtering happens after the request, so a page can hold fewer than ten items,
            // or none, while more pages still exist.
            val data = StockFilter.filterInStock(result.products)

            if (cursor == null && data.isNotEmpty()) {
                // add to recent search list, dropping the oldest entry once 20 are stored
                val item = query.trim()
                val recentSearches = AppPreferences.recentSearchList
                // An entry already in the list stays where it is, so repeating a search neither
                // moves it nor adds a duplicate.
                if (!recentSearches.contains(item)) {
                    if (recentSearches.size >= 20) {
                        recentSearches.poll()
                    }
                    recentSearches.offer(item)
                    AppPreferences.setRecentSearchList(AppPreferences.gson.toJson(recentSearches))
                }
                // The event carries the untrimmed query, unlike the stored entry.
                eventRepository.publish(
                    AnalyticsEvent(
                        "product_searched",
                        mapOf("query" to query)
                    )
                )
            }

            products.addAll(StockFilter.filterInStock(data))
            // The price comes from the last in-stock product's variant node. An empty page passes
            // null.
            onResult(data.lastOrNull()?.findVariantNode()?.price)
            Logger.log("Search Product $query Success , searchProducts size  ${products.size} , cursor $cursor")
            // endCursor becomes the next key only while hasNextPage is true, so a null key ends
            // paging.
            LoadResult.Page(data = products, prevKey = null, nextKey = result.endCursor.takeIf { result.hasNextPage })
        } catch (e: Exception) {
            Logger.log("Search Product $query Failed , cause ${e.cause} , cursor $cursor")
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<String, OmfProductVariant>): String? {
        // The neighbouring pages hold the key that loaded the anchor page
        return when (val anchorPosition = state.anchorPosition) {
            null -> null
            else -> {
                val page = state.closestPageToPosition(anchorPosition)
                state.pages.let { pages ->
                    val index = pages.indexOf(page)
                    // Because load always sets prevKey to null, the key comes from the page
                    // before. With the anchor in page 2, page 1's nextKey reloads it. An anchor in
                    // the first page, or a missing closest page, gives null, and refresh starts
                    // over.
                    pages.getOrNull(index + 1)?.prevKey ?: pages.getOrNull(index - 1)?.nextKey
                }
            }
        }
    }
}

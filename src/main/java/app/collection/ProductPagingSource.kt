/*
 * Loads one collection handle's products forward, cursor by cursor, for the Paging library. Each
 * load requests ten products with the given filters and sort, keeps only those the stock filter
 * passes, and reports the first kept product's variant price through onFacetsLoaded. Only the
 * first page, loaded with a null cursor, hands the page's title value to fetcher. Pages never set
 * a previous key, so nothing is ever loaded before an existing page.
 */
package app.collection

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.account.StoreRepository
import app.filter.FilterItem
import app.filter.OmfFilter
import logging.Logger
import com.shopify.buy3.Storefront
import app.product.OmfProductVariant
import stock.StockFilter.filterInStock

/**
 * Paging source for products list with cursor-based pagination.
 */
internal class ProductPagingSource(
    val repository: StoreRepository,
    val handle: String,
    val sort: FilterItem?,
    val applyingFilters: List<OmfFilter>,
    val fetcher: suspend (String?) -> Unit,
    val onFacetsLoaded: (products: Storefront.MoneyV2?) -> Unit,
) : PagingSource<String, OmfProductVariant>() {

    /**
     * Finds the page nearest the anchor and returns the key that loaded it. That key is the next
     * page's prevKey, which is always null here, or else the previous page's nextKey.
     */
    override fun getRefreshKey(state: PagingState<String, OmfProductVariant>): String? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition)

        val pageIdx = state.pages.indexOf(page)
        // For the first page both lookups give null, so a refresh starts again from a null cursor.
        return state.pages.getOrNull(pageIdx + 1)?.prevKey
            ?: state.pages.getOrNull(pageIdx - 1)?.nextKey
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OmfProductVariant> {
        return try {
            val cursor = params.key
            val searchProducts = mutableListOf<OmfProductVariant>()

            Logger.log("Collection Product $handle Start , searchProducts size ${searchProducts.size} , cursor $cursor")

            val searchPage = repository.fetchProductsPage(
                query = handle,
                pageSize = 10,
                cursor = cursor,
                filters = applyingFilters,
                sortFilter = sort,
            )

            val nextCursor = searchPage.title

            // Only the first page reports the title back
            if (cursor == null && nextCursor != null) {
                fetcher(nextCursor)
            }

            val newProducts = filterInStock(searchPage.products)
            searchProducts.addAll(newProducts)
            onFacetsLoaded(newProducts.firstOrNull()?.findVariantNode()?.price)

            Logger.log("Collection Product $handle Success , searchProducts size ${searchProducts.size} , cursor $cursor")

            // A null nextKey, set when hasNextPage is false, tells Paging that the list has ended.
            LoadResult.Page(
                data = searchProducts,
                prevKey = null,
                nextKey = if (searchPage.hasNextPage) searchPage.endCursor else null,
            )
        } catch (e: Exception) {
            Logger.log("Collection Product $handle Failed , cause ${e.cause} , cursor ${params.key}")

            LoadResult.Error(e)
        }
    }
}

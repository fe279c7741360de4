/*
 * Pages through orders from StoreRepository with cursor strings as keys, ten per load and forward
 * only, logging each load and turning any exception into an error result.
 */
package app.orders

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.account.StoreRepository
import com.shopify.buy3.Storefront.Order as OrderDetails
import logging.Logger

/*
* this PagingSource class is responsible for fetching data orders from api
* */
class OrderPagingSource(
    private val repository: StoreRepository,
) : PagingSource<String, OrderDetails>() {
    /**
     * Takes the next page's prevKey first, else the previous page's nextKey; because load sets
     * every prevKey to null, the result is in practice the nextKey of the page before the anchor's
     * closest page, or null for the first page.
     */
    override fun getRefreshKey(state: PagingState<String, OrderDetails>): String? {
        val anchorPosition = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPosition)
        val pages = state.pages
        val pageIndex = pages.indexOf(closestPage)
        pages.getOrNull(pageIndex + 1)?.prevKey?.let { return it }
        return pages.getOrNull(pageIndex - 1)?.nextKey
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OrderDetails> {
        return try {
            val cursor = params.key
            val orderList = ArrayList<OrderDetails>()

            val response =
                repository.fetchOrders(first = 10, after = cursor)
            // A null orders list gives an empty page rather than an exception.
            orderList.addAll(response.orders ?: ArrayList())

            Logger.log("orders List " + ", orders size  " + orderList.size + " , cursor " + params.key)

            LoadResult.Page(
                data = orderList,
                prevKey = null, // Only paging forward.
                nextKey = if (response.hasMore) response.cursor else null
            )
        } catch (e: Exception) {
            val cause = e.cause
            val cursor=params.key
            Logger.log("OrderPagingSource  Failed " + ", cause " + cause + " , cursor " + cursor)

            LoadResult.Error(e)
        }
    }
}

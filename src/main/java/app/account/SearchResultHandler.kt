/*
 * Turns a product search result into a SearchPage for a suspended caller. On success it keeps the
 * Product nodes, each keyed by its first variant's id, along with the end cursor, the next-page
 * flag and the total count, and then resumes the continuation. Missing data resumes it with a Null
 * Response exception, and a failure is logged and its exception is passed on.
 */
package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.AbstractResponse
import logging.Logger
import product.ProductItem
import search.SearchPage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SearchResultHandler(
    private val continuation: Continuation<SearchPage>
) : (GraphResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {
            val data: AbstractResponse<*>? = result.data.data
            if (data != null) {
                val nodes = (data.get("search") as Storefront.SearchResultItemConnection).get("nodes") as List<Storefront.SearchResultItem>
                // Only nodes of type Storefront.Product become ProductItems. Other node types are
                // dropped, so products can be fewer than nodes.
                val products = nodes.mapNotNull { it as? Storefront.Product }.map { product ->
                    val variants = product.variants.nodes
                    // For example, a product whose variants are V1 then V2 becomes an item keyed
                    // V1.
                    val id = variants.first().id.toString()
                    ProductItem(id, product)
                }
                // The end cursor is null when pageInfo is absent, and hasNextPage below is then
                // false.
                val endCursor = ((data.get("search") as Storefront.SearchResultItemConnection).get("pageInfo") as Storefront.PageInfo?)
                    ?.get("endCursor") as String?
                val pageInfo: AbstractResponse<*>? = (data.get("search") as Storefront.SearchResultItemConnection).get("pageInfo") as Storefront.PageInfo?
                val hasNextPage = if (pageInfo != null) pageInfo.get("hasNextPage") as Boolean? == true else false
                // A missing totalCount becomes 0. It is passed on as read, not derived from the
                // size of products.
                val totalCount = ((data.get("search") as Storefront.SearchResultItemConnection).get("totalCount") as Int?) ?: 0
                continuation.resume(SearchPage(products, endCursor, hasNextPage, totalCount))
            } else {
                continuation.resumeWithException(Exception("Null Response"))
            }
        } else if (result is GraphResult.Failure) {
            val error = result.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }
}

/*
 * Turns the result of a collection query into a CollectionPage for a suspended caller. On success
 * it reads the collection's title, its non-null products (each keyed by its first variant's id),
 * the end cursor and the next-page flag, then resumes the continuation. A missing collection
 * resumes it with a Null Response exception. A failure is logged and its exception is passed to
 * the continuation.
 */
package app.account

import app.graph.GraphResult
import collection.CollectionPage
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.AbstractResponse
import logging.Logger
import product.ProductItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CollectionResultHandler(
    private val continuation: Continuation<CollectionPage>
) : (GraphResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {
            val response = result.data
            val data: AbstractResponse<*>? = response.data
            val collection: AbstractResponse<*>? = if (data != null) {
                data.get("collection") as Storefront.Collection?
            } else {
                null
            }
            if (collection == null) {
                continuation.resumeWithException(Exception("Null Response"))
            } else {
                val nodes = (collection.get("products") as Storefront.ProductConnection).get("nodes") as List<Storefront.Product?>
                // Null nodes are skipped by filterNotNull, so there can be fewer products than
                // nodes.
                val products = nodes.filterNotNull().map { product ->
                    val variants = product.variants.nodes
                    // The item is keyed by the first variant's id. For example, a product whose
                    // variants are V1 then V2 gets the key V1.
                    val id = variants.first().id.toString()
                    ProductItem(id, product)
                }
                val title = (response.data?.get("collection") as Storefront.Collection?)?.get("title") as String?
                val endCursor = ((collection.get("products") as Storefront.ProductConnection).get("pageInfo") as Storefront.PageInfo?)
                    ?.get("endCursor") as String?
                val pageInfo: AbstractResponse<*>? = (collection.get("products") as Storefront.ProductConnection).get("pageInfo") as Storefront.PageInfo?
                val hasNextPage = if (pageInfo != null) pageInfo.get("hasNextPage") as Boolean? == true else false
                // hasNextPage is false both when pageInfo is absent and when its flag is null, so
                // a missing flag ends paging.
                continuation.resume(CollectionPage(title, endCursor, products, hasNextPage))
            }
        } else if (result is GraphResult.Failure) {
            val error = result.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }
}

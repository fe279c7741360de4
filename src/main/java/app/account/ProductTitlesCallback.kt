/*
 * Turns a GraphQL products query result into product titles and hands them to a suspended caller
 * through its continuation. On success it walks the data, the products field and its nodes, and
 * the caller gets an empty list if any of these is null. On failure the exception is logged and
 * rethrown into the caller.
 */
package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ProductTitlesCallback(
    private val continuation: Continuation<List<String>>
) : (GraphResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        when (result) {
            is GraphResult.Success -> {
                val data = result.data
                val queryData = data?.data as Storefront.QueryRoot?
                val products = queryData?.get("products") as Storefront.ProductConnection?
                val nodes = products?.get("nodes") as List<*>?
                val titles = if (data != null && queryData != null && products != null && nodes != null) {
                    // Each node is cast to Product, so a node of any other type throws here.
                    nodes.map { (it as Storefront.Product).title }
                } else emptyList()
                // The continuation is resumed exactly once on each path.
                continuation.resume(titles)
            }
            is GraphResult.Failure -> {
                Logger.log(result.exception.message.toString())
                continuation.resumeWithException(result.exception)
            }
        }
    }
}

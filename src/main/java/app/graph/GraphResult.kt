/*
 * Outcome of a call: Success wraps a response, and Failure wraps a GraphException.
 */
package app.graph

import com.shopify.graphql.support.AbstractResponse

sealed class GraphResult<out T : AbstractResponse<out T>> {
    class Success<T : AbstractResponse<T>>(val data: GraphResponse<T>) : GraphResult<T>()
    class Failure(val exception: GraphException) : GraphResult<Nothing>()
}

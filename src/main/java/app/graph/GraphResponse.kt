/*
 * Pairs the parsed data with GraphQL errors. errorSummary joins the error messages by newline and
 * is empty when there are none.
 */
package app.graph

import com.shopify.graphql.support.AbstractResponse
import com.shopify.graphql.support.Error

class GraphResponse<out T : AbstractResponse<out T>>(
    val data: T,
    val errors: List<Error>
) {
    val hasErrors: Boolean = errors.isNotEmpty()

    fun errorSummary(): String {
        return errors.joinToString("\n") { it.message() }
    }
}

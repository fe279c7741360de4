/*
 * Writes a predictiveSearch field into a root query, with the query text quoted as an argument and
 * a limit of 5, and selects only the styledText of each suggested query.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

/** Performs a predictive text search query. */
internal class PredictiveSearchQuery(private val query: String) : (Storefront.QueryRootQuery) -> Unit
{
  override fun invoke(root: Storefront.QueryRootQuery)
  {
    root.startField("predictiveSearch")
    val graphBuilder = root.builder
    // The argument list is written by hand around the builder: first '(' and the query argument,
    // then limit, then ')' before the selection opens.
    graphBuilder.append("(")
    graphBuilder.append("query")
    graphBuilder.append(':')
    Query.appendQuotedString(graphBuilder, query.toString())
    val builder = root.PredictiveSearchArguments(graphBuilder)
    val limit = 5

    if (limit != null) {
      builder.startArgument("limit")
      graphBuilder.append(limit)
    }

    graphBuilder.append(')')
    graphBuilder.append('{')
    val builder1 = Storefront.PredictiveSearchResultQuery(graphBuilder)
    builder1.startField("queries")
    graphBuilder.append('{')
    val builder2 = Storefront.SearchQuerySuggestionQuery(graphBuilder)
    builder2.startField("styledText")
    graphBuilder.append('}').append('}')
  }
}

/*
 * Holds the arguments for a collection's products field and writes them into a ProductsArguments
 * builder. first is always written, after and reverse only when non-null, then the filters list;
 * sortKey, given as an Int, is written as the name from SortKeyNames.nameOf only when it is not 0.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query
import enums.SortKeyNames

class PaginationArgs(
    val first: Int,
    val after: String?,
    val reverse: Boolean?,
    val filters: List<Storefront.ProductFilter>,
    val sortKey: Int
)
{
  fun writeArgs(
      argsBuilder: Storefront.CollectionQuery.ProductsArguments
  )
  {
    val filters = filters
    val graphBuilder = argsBuilder.builder

    if (first != null) {
      argsBuilder.startArgument("first")
      graphBuilder.append(first)
    }

    if (after != null) {
      argsBuilder.startArgument("after")
      Query.appendQuotedString(graphBuilder, after)
    }

    if (reverse != null) {
      argsBuilder.startArgument("reverse")
      graphBuilder.append(reverse)
    }

    argsBuilder.filters(filters)
    if (sortKey != 0) {
      argsBuilder.startArgument("sortKey")
      graphBuilder.append(SortKeyNames.nameOf(sortKey))
    }
  }
}

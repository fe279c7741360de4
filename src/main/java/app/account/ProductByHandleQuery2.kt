/*
 * Writes a product field looked up by handle into a root query, with Arguments.end closing the
 * argument list before writeProductFields fills the braces of the selection.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments

internal class ProductByHandleQuery2(private val handle: String): (Storefront.QueryRootQuery) -> Unit
{
  override fun invoke(query: Storefront.QueryRootQuery)
  {
    query.startField("product")
    val graphBuilder = query.builder
    val builder = query.ProductArguments(graphBuilder)
    builder.handle(handle)
    Arguments.end(builder)
    graphBuilder.append('{')
    val builder1 = Storefront.ProductQuery(graphBuilder)
    builder1.writeProductFields()
    graphBuilder.append('}')
  }
}

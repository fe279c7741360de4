/*
 * Appends to a collection selection the handle field and a products field with the given filters
 * and first set to 1. That selection asks only for the product filters, with their id, label, type
 * and values (count, id, label, input).
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments

/** Writes a collection's handle and the filters of its products. **/
class CollectionProductsQuery(
    private val filters: List<Storefront.ProductFilter>
)
{
  fun writeFilters(filterBuilder: Storefront.CollectionQuery)
  {
    val filters = filters
    filterBuilder.startField("handle")
    filterBuilder.startField("products")

    val graphBuilder = filterBuilder.builder
    val builder = filterBuilder.ProductsArguments(graphBuilder)
    builder.filters(filters)
    val limit = 1

    if (limit != null) {
      builder.startArgument("first")
      graphBuilder.append(limit)
    }
    // Arguments.end closes the argument list before the '{' that opens the products selection; the
    // three closing braces at the end close values, filters and products, in that order.
    Arguments.end(builder)

    graphBuilder.append('{')
    val builder1 = Storefront.ProductConnectionQuery(graphBuilder)
    builder1.startField("filters")
    graphBuilder.append('{')
    val builder2 = Storefront.FilterQuery(graphBuilder)
    builder2.startField("id")
    builder2.startField("label")
    builder2.startField("type")
    builder2.startField("values")
    graphBuilder.append('{')
    val builder3 = Storefront.FilterValueQuery(graphBuilder)
    builder3.count()
    builder3.id()
    builder3.label()
    builder3.input()
    graphBuilder.append('}').append('}').append('}')
  }
}

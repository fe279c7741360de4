/*
 * Writes a search's arguments: "first" set to 250 results, then the given product filters, in that
 * order.
 */
package app.account

import com.shopify.buy3.Storefront

internal class FirstPageArgumentWriter(private val filters: List<Storefront.ProductFilter>) :
    Storefront.QueryRootQuery.SearchArgumentsDefinition {
    override fun define(arguments: Storefront.QueryRootQuery.SearchArguments) {
        val value1: Int? = 250
        if (value1 != null) {
            arguments.startArgument("first")
            arguments.builder.append(value1)
        }
        arguments.productFilters(filters)
    }
}

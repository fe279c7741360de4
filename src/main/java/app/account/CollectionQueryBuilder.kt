package app.account

import catalog.CollectionProductsQuery
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments

class CollectionQueryBuilder(
    private val handle: String,
    private val first: Int,
    private val after: String?,
    private val reverse: Boolean?,
    private val filters: List<Storefront.ProductFilter>,
    private val sortKey: Int
) : (Storefront.QueryRootQuery) -> Unit {
    /**
     * Writes straight into the shared builder. The braces must stay balanced around the nested
     * selections.
     */
    override fun invoke(query: Storefront.QueryRootQuery) {
        // Builds: collection(handle) { title handle products(...) }
        query.startField("collection")
        val builder = query.builder
        val arguments = query.CollectionArguments(builder)
        // The handle is the only collection argument.
        arguments.handle(handle)
        Arguments.end(arguments)
        builder.append('{')
        val collection = Storefront.CollectionQuery(builder)
        collection.startField("title")
        collection.startField("handle")
        collection.products(CollectionProductsArguments(first, after, reverse, filters, sortKey), CollectionProductsQuery())
        builder.append('}')
    }
}

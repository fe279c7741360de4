package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments

class CollectionQueryBuilder(val handle: String, val items: List<Storefront.ProductFilter>) :
    Function1<Storefront.QueryRootQuery, Unit> {
    // Writes collection(handle: ...) { ... } into the query
    override fun invoke(query: Storefront.QueryRootQuery) {
        val collectionProducts = CollectionProductsQuery(items)
        query.startField("collection")
        val queryBuilder = query.builder
        // The arguments write into the same builder, so the handle must be written before the
        // opening brace.
        val arguments = query.CollectionArguments(queryBuilder)
        arguments.handle(handle)
        Arguments.end(arguments)
        // These braces are appended by hand and must stay balanced around the products selection.
        queryBuilder.append('{')
        val collection = Storefront.CollectionQuery(queryBuilder)
        collectionProducts.writeFilters(collection)
        queryBuilder.append('}')
    }
}

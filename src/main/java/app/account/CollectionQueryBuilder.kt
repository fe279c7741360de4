package app.account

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
     * Set by the filters constructor: the query then asks only for the filters that the
     * collection's products offer.
     */
    private var items: List<Storefront.ProductFilter>? = null

    /** Builds the query for the filters of the collection's products under the given filters. */
    constructor(handle: String, items: List<Storefront.ProductFilter>) : this(handle, 1, null, null, items, 0) {
        this.items = items
    }

    /**
     * Writes straight into the shared builder. The braces must stay balanced around the nested
     * selections.
     */
    override fun invoke(query: Storefront.QueryRootQuery) {
        val items = items
        if (items != null) {
            writeFilters(query, items)
            return
        }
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
        collection.products({ PaginationArgs(first, after, reverse, filters, sortKey).writeArgs(it) }, catalog.CollectionProductsQuery())
        builder.append('}')
    }

    // Writes collection(handle: ...) { ... } into the query
    private fun writeFilters(query: Storefront.QueryRootQuery, items: List<Storefront.ProductFilter>) {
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

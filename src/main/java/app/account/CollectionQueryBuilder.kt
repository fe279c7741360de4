package app.account

import catalog.CollectionProductsQuery

class CollectionQueryBuilder(
    private val handle: String,
    private val first: Int,
    private val after: String?,
    private val reverse: Boolean?,
    private val filters: List<sr.p_2.ja_2>,
    private val sortKey: Int
) : (sr.p_2.za_2) -> Unit {
    /**
     * Writes straight into the shared builder. The braces must stay balanced around the nested
     * selections.
     */
    override fun invoke(query: sr.p_2.za_2) {
        // Builds: collection(handle) { title handle products(...) }
        query.b("collection")
        val builder = query.a
        val arguments = query.a_2(builder)
        // The handle is the only collection argument.
        arguments.c(handle)
        vr.b_2.a(arguments)
        builder.append('{')
        val collection = sr.p_2.e3_2(builder)
        collection.b("title")
        collection.b("handle")
        collection.d(CollectionProductsArguments(first, after, reverse, filters, sortKey), CollectionProductsQuery())
        builder.append('}')
    }
}

package app.account

import app.graph.p_2
import vr.b_2

class CollectionQueryBuilder(val handle: String, val items: List<p_2.ja_2>) :
    Function1<p_2.za_2, Unit> {
    // Writes collection(handle: ...) { ... } into the query
    override fun invoke(query: p_2.za_2) {
        val collectionProducts = CollectionProductsQuery(items)
        query.b("collection")
        val queryBuilder = query.a
        // The arguments write into the same builder, so the handle must be written before the
        // opening brace.
        val arguments = query.a_2(queryBuilder)
        arguments.c(handle)
        b_2.a(arguments)
        // These braces are appended by hand and must stay balanced around the products selection.
        queryBuilder.append('{')
        val collection = p_2.e3_2(queryBuilder)
        collectionProducts.a(collection)
        queryBuilder.append('}')
    }
}

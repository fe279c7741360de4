package app.account

import collection.CollectionPage
import logging.Logger
import product.ProductItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Turns a graph client result into a CollectionPage. Missing data or a missing collection resumes
 * with "Null Response".
 */
class CollectionResultHandler(
    private val continuation: Continuation<CollectionPage>
) : (sr.b_2<sr.p_2.ya_2>) -> Unit {
    override fun invoke(result: sr.b_2<sr.p_2.ya_2>) {
        if (result is sr.b_2.b_3) {
            val response = result.a
            val data: vr.a_2? = response.b
            val collection: vr.a_2? = if (data != null) {
                data.a("collection") as sr.p_2.b3_2?
            } else {
                null
            }
            if (collection == null) {
                continuation.resumeWithException(Exception("Null Response"))
            } else {
                val nodes = (collection.a("products") as sr.p_2.ga_2).a("nodes") as List<sr.p_2.fa_2?>
                // Null nodes are skipped. The id comes from the first variant, so a product with
                // no variants throws NoSuchElementException.
                val products = nodes.filterNotNull().map { product ->
                    val variants = product.m().i()
                    val id = variants.first().i().a
                    ProductItem(id, product)
                }
                // The title is null when the response lacks it.
                val title = (response.b?.a("collection") as sr.p_2.b3_2?)?.a("title") as String?
                val endCursor = ((collection.a("products") as sr.p_2.ga_2).a("pageInfo") as sr.p_2.t9_2?)
                    ?.a("endCursor") as String?
                val pageInfo: vr.a_2? = (collection.a("products") as sr.p_2.ga_2).a("pageInfo") as sr.p_2.t9_2?
                val hasNextPage = if (pageInfo != null) pageInfo.a("hasNextPage") as Boolean? == true else false
                continuation.resume(CollectionPage(title, endCursor, products, hasNextPage))
            }
        } else if (result is sr.b_2.a_2) {
            val error = result.a
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }
}

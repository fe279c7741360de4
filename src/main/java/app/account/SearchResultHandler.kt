package app.account

import logging.Logger
import product.ProductItem
import search.SearchPage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SearchResultHandler(
    private val continuation: Continuation<SearchPage>
) : (sr.b_2<sr.p_2.ya_2>) -> Unit {
    override fun invoke(result: sr.b_2<sr.p_2.ya_2>) {
        if (result is sr.b_2.b_3) {
            val data: vr.a_2? = result.a.b
            if (data != null) {
                val nodes = (data.a("search") as sr.p_2.hb_2).a("nodes") as List<sr.p_2.gb_2>
                // Only nodes of type sr.p_2.fa_2 become ProductItems. Other node types are
                // dropped, so products can be fewer than nodes.
                val products = nodes.mapNotNull { it as? sr.p_2.fa_2 }.map { product ->
                    val variants = product.m().i()
                    val id = variants.first().i().a
                    ProductItem(id, product)
                }
                val endCursor = ((data.a("search") as sr.p_2.hb_2).a("pageInfo") as sr.p_2.t9_2?)
                    ?.a("endCursor") as String?
                val pageInfo: vr.a_2? = (data.a("search") as sr.p_2.hb_2).a("pageInfo") as sr.p_2.t9_2?
                val hasNextPage = if (pageInfo != null) pageInfo.a("hasNextPage") as Boolean? == true else false
                // Defaults to 0 when totalCount is absent.
                val totalCount = ((data.a("search") as sr.p_2.hb_2).a("totalCount") as Int?) ?: 0
                continuation.resume(SearchPage(products, endCursor, hasNextPage, totalCount))
            } else {
                // With no data at all, the call fails instead of returning an empty page.
                continuation.resumeWithException(Exception("Null Response"))
            }
        } else if (result is sr.b_2.a_2) {
            val error = result.a
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }
}

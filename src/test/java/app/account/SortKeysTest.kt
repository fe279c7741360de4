/*
 * Checks how each FilterItem sort option, and no option at all, turns into sort arguments in the
 * collection and search queries that appRepository sends to a local backend. Each fetch runs to
 * completion under runBlocking. The last recorded document is then cut down to the root field's
 * arguments and compared as text.
 */
package app.account

import android.app.Application
import app.checkout.LocalShop
import app.filter.FilterItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SortKeysTest {

    @Test
    fun eachSortOptionAsksForItsOwnOrder() = LocalShop().backend.use { backend ->
        val store = backend.component().appRepository.get()
        // Takes the text between "root(" and the first "){", which is the root field's argument
        // list.
        fun sent(root: String) = backend.documents.last().substringAfter("$root(").substringBefore("){")
        val collection = (listOf(null) + FilterItem.values()).map { option ->
            runBlocking { store.fetchCollection("summer", 10, null, emptyList(), option) }
            "$option " + sent("products").removePrefix("first:10").replace(",filters:[]", "")
        }
        // Descending options set reverse:true and no option adds no sort arguments; collections
        // write reverse before sortKey, while search writes sortKey first.
        assertEquals(listOf("null ", "price_asc ,reverse:false,sortKey:PRICE", "price_dsc ,reverse:true,sortKey:PRICE",
            "relevance ,reverse:false,sortKey:RELEVANCE", "created_asc ,reverse:false,sortKey:CREATED",
            "created_dsc ,reverse:true,sortKey:CREATED", "best_selling ,reverse:false,sortKey:BEST_SELLING",
            "title_asc ,reverse:false,sortKey:TITLE", "title_dsc ,reverse:true,sortKey:TITLE"), collection)
        // Search sorts only by relevance or price.
        val search = listOf(null, FilterItem.relevance, FilterItem.price_asc, FilterItem.price_dsc).map { option ->
            runBlocking { store.searchProducts("shirt", 10, null, emptyList(), option) }
            "$option " + sent("search").removePrefix("query:\"shirt\",first:10").replace(",productFilters:[]", "")
        }
        assertEquals(listOf("null ", "relevance ,sortKey:RELEVANCE,reverse:false", "price_asc ,sortKey:PRICE,reverse:false",
            "price_dsc ,sortKey:PRICE,reverse:true"), search)
    }
}

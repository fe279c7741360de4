/*
 * Suspend block that fetches product titles through the view model's customer token provider and
 * puts them into the view model's title list. The coroutine stays suspended until the enqueued
 * query's callback resumes it with the titles.
 */
package app.pages4

import app.account.CustomerTokenProvider
import app.account.ProductTitlesCallback
import app.account.ProductsQueryBuilder
import com.evtatec.businesslogic.viewmodels.home.HomeViewModel
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope

class LoadHomeListCoroutine(
    val viewModel: HomeViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val provider = viewModel.customerTokenProvider
        val query = CustomerTokenProvider.CheckoutRequests.createCheckoutQuery(ProductsQueryBuilder(10))
        // Bridges the callback-based query into the coroutine.
        val titles = suspendCoroutine<List<String>> { continuation ->
            provider.client.queryGraph(query).enqueue(ProductTitlesCallback(continuation))
        }
        // Clearing first leaves only the latest titles, so repeated loads do not append
        // duplicates.
        viewModel.productTitles.clear()
        viewModel.productTitles.addAll(titles)
    }
}

package collectionflow

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.account.CollectionFiltersHandler
import app.account.CollectionQueryBuilder
import app.account.CustomerTokenProvider.CheckoutRequests
import app.collection.FirstProductSetter
import app.collection.ProductPagingSource
import app.collection.QueryUpdater
import app.filter.isSelected
import app.filter.toFilterInput
import app.filter.OmfFilter
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Registered under the CoroutineExceptionHandler key, so a failed collection load is logged
 * instead of reaching the thread's handler.
 */
class CollectionContext : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error(exception)
    }
}

/**
 * Runs when a collection load ends. A load cancelled by the next fetch ends quietly; any other
 * ending is logged.
 */
object StoryViewHelper : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        if (cause !is CancellationException) {
            Logger.log("Collection load ended${cause?.let { ", failed: ${it.message}" } ?: ""}")
        }
    }
}

/**
 * Loads the collection [handle] names after [delayMillis] milliseconds. With [reset] set the
 * collection's filters are fetched again for the values now selected, and both the sheet's and
 * the committed filters take them; the products then page in with the selected filters and sort.
 */
suspend fun CoroutineScope.loadCollectionPage(
    delayMillis: Long,
    viewModel: CollectionViewModel,
    reset: Boolean,
    handle: String
) {
    delay(delayMillis)
    val repository = viewModel.appRepository
    if (reset) {
        launch {
            val filterList = viewModel.filters.toList()
            val filterTokens = filterList
                .flatMap { filter -> filter.filterValues }
                .filter { it.isSelected }
                .map { it.toFilterInput() }
            // A failed filter fetch keeps the filters; the products' own load shows the error.
            val fetched = runCatching {
                suspendCoroutine<List<OmfFilter>> { continuation ->
                    repository.getClient().queryGraph(
                        CheckoutRequests.createCheckoutQuery(CollectionQueryBuilder(handle, filterTokens))
                    ).enqueue(CollectionFiltersHandler(filterList, continuation))
                }
            }.getOrElse { return@launch }
            viewModel.applyFilterList(fetched, false)
            viewModel.setFilterItems(viewModel.filters)
        }
    }
    // The filters and sort are read here, when the load runs.
    val pager = Pager(PagingConfig(pageSize = 10)) {
        ProductPagingSource(
            repository = repository,
            handle = handle,
            sort = viewModel.selectedSort.value,
            applyingFilters = viewModel.filters.toList(),
            fetcher = { title -> if (title != null) QueryUpdater(viewModel)(title) },
            onFacetsLoaded = FirstProductSetter(viewModel)
        )
    }
    pager.flow
        .cachedIn(this)
        .collectLatest { pagingData ->
            viewModel.selectedCategory.value = pagingData
        }
}

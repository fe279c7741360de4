/*
 * Loads a named page, keeps its visible widgets and fills the product lists that grid widgets
 * show. loadPage runs as loadJob: it fetches the root page, drops widgets outside their visibility
 * time or with unusable collections, and registers an empty observable list for each grid in
 * remoteGridItems or productGroups. It then publishes the widgets through pageState. Two follow-up
 * jobs, gridJob and productJob, fetch products and fill those same lists in place, and
 * gridProducts looks them up for a widget. A new loadPage call cancels the previous load, and a
 * load that fails ends as an ErrorEvent.
 */
package app.pages4

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.account.StoreRepository
import app.checkout.ProductListFilter
import events.AccountEvents
import app.network.NetworkPreference
import app.prefs.AppPreferences
import app.product.OmfProductVariant
import app.widget.model.ContentType
import app.widget.model.RecommendationSource
import app.widget.model.WidgetType
import com.network.core.dto.pages.ElementVisibility
import com.network.core.dto.pages.WidgetGroup
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PageViewModel(
    private val viewModelScope: CoroutineScope,
    private val dispatchers: CoroutineDispatcher,
    private val repository: StoreRepository
) : WithVmHolder {

    /**
     * Reset to the idle state at the start of each load. It becomes a ResultEvent holding the kept
     * widgets, or an ErrorEvent with the failure message.
     */
    val pageState = MutableStateFlow<AccountEvents<Any?>>(AccountEvents.IdleDiscountState)

    private val exceptionHandler = CoroutineErrorHandler()

    val widgetGroups = SnapshotStateList<WidgetGroup>()

    /**
     * Keyed by remote collection handle. Each list starts empty and is filled by gridJob.
     */
    private val remoteGridItems = HashMap<String, SnapshotStateList<OmfProductVariant>>()
    /**
     * The product count requested per handle, taken from the collection's maximum, or 0 when that
     * is null.
     */
    private val remoteGridCounts = HashMap<String, Int>()

    val selectedTab = mutableIntStateOf(0)

    /**
     * Keyed by widget referenceId, or by the fixed "recently_viewed" key. Each pair holds the
     * handles to request and the list that productJob fills.
     */
    private val productGroups =
        HashMap<String, Pair<List<String>, SnapshotStateList<OmfProductVariant>>>()

    override var loadJob: Job? = null
    private var gridJob: Job? = null
    private var productJob: Job? = null

    /**
     * These getters expose the two follow-up jobs through the WithVmHolder members.
     */
    override val refreshJob: Job? get() = gridJob
    override val updateJob: Job? get() = productJob

    /**
     * The products a grid widget shows: its remote collection's list, the recently viewed list or
     * the list fetched for its product elements; null while the grid has none.
     */
    fun gridProducts(widget: WidgetGroup.GridValue): SnapshotStateList<OmfProductVariant>? {
        val collection = widget.value?.remoteCollection
        // A widget without a remoteCollection falls to the else branch and is looked up by its
        // referenceId. The result is null until loadPage has registered a list under the matching
        // key.
        return when (collection?.type) {
            RecommendationSource.remote -> remoteGridItems[collection.handle]
            RecommendationSource.recently_viewed -> productGroups["recently_viewed"]?.second
            else -> productGroups[widget.referenceId]?.second
        }
    }
    fun loadPage(pageName: String) {

        // Only the previous load coroutine is cancelled here. The fetch jobs it started are
        // cancelled later, at the gridJob and productJob cancel calls.
        loadJob?.cancel()
        // The dispatcher and the handler have different context keys, so the combined context
        // keeps both.
        val currentExceptionHandler = dispatchers + exceptionHandler
        loadJob = viewModelScope.launch(currentExceptionHandler) {

            pageState.value = AccountEvents.IdleDiscountState

            // Only the remote maps are reset, so the handles left over from a previous page are
            // not fetched again.
            remoteGridItems.clear()
            remoteGridCounts.clear()

            // A missing merchant id throws here, which fails loadJob and is reported as an
            // ErrorEvent.
            val merchantId =
                NetworkPreference.getMerchantId()!!

            // Falls back to "published" when the page_status preference is not set.
            val pageStatus =
                NetworkPreference.preferences
                    .getString("page_status",null)
                    ?: "published"

            val rootPage = repository.fetchRootPage(
                merchantId = merchantId,
                pageName = pageName,
                pageStatus = pageStatus
            )

            // Null data throws, and the failure reaches pageState through the completion handler
            // below.
            val data = rootPage.data!!

            // Widget kinds that carry a visibilityTime stay only inside their time frame, and
            // every other kind is kept. A null list becomes an empty one.
            data.items = (data.items?.filter { widget ->
                when (widget) {
                    is WidgetGroup.StripValue ->
                        ElementVisibility.isWithinTimeFrame(widget.value?.visibilityTime)

                    is WidgetGroup.CouponRailValue ->
                        ElementVisibility.isWithinTimeFrame(widget.value?.visibilityTime)

                    is WidgetGroup.GridValue ->
                        ElementVisibility.isWithinTimeFrame(widget.value?.visibilityTime)

                    is WidgetGroup.CountDownTimerValue ->
                        ElementVisibility.isWithinTimeFrame(widget.value?.visibilityTime)

                    is WidgetGroup.BannerValue ->
                        ElementVisibility.isWithinTimeFrame(widget.value?.visibilityTime)

                    is WidgetGroup.CrouselValue ->
                        ElementVisibility.isWithinTimeFrame(widget.value?.visibilityTime)
                    is WidgetGroup.SpacerValue ->
                        ElementVisibility.isWithinTimeFrame(widget.value?.visibilityTime)

                    else -> true
                }
            } ?: ArrayList())

            // First pass, over grids with a remote collection. The casts assume every widget typed
            // grid is a GridValue.
            data.items.orEmpty()
                .filter {
                    it.type == WidgetType.grid
                }
                .filter {
                    (it as WidgetGroup.GridValue).value?.remoteCollection != null
                }
                .forEach { widget ->

                    val items =
                        (widget as WidgetGroup.GridValue).value!!.remoteCollection

                    when {

                        // For example, a collection with maximum null registers an empty list and
                        // a count of 0 under its handle.
                        items?.type ==
                                RecommendationSource.remote -> {

                            remoteGridItems[
                                items.handle!!] =
                                SnapshotStateList()

                            remoteGridCounts[
                                items.handle!!] =
                                items.maximum ?: 0
                        }

                        items?.type ==
                                RecommendationSource.recently_viewed -> {

                            // With no recently viewed handles stored, the grid is marked unknown
                            // and dropped below.
                            if (AppPreferences.recentHandelList.isEmpty()) {

                                widget.type = WidgetType.unknown
                            } else {

                                // The stored handles are sent under one fixed key, so a later
                                // such grid overwrites this entry.
                                productGroups["recently_viewed"] =
                                    Pair(
                                        AppPreferences.recentHandelList.toList(),
                                        SnapshotStateList()
                                    )
                            }
                        }

                        else -> {
                            // A collection of any other type hides its grid.
                            widget.type = WidgetType.unknown
                        }
                    }
                }
            // Removes the grids marked above, along with any widget that already had the unknown
            // type.
            data.items = data.items.orEmpty().filter { it.type != WidgetType.unknown }

            // Second pass. Only the first element's type is checked, and every element then adds
            // an entry, even one without a handle. A grid with both a remote collection and
            // product elements ends up in both maps, and gridProducts picks one by collection
            // type.
            data.items.orEmpty()
                .filter { it.type == WidgetType.grid }
                .filter {
                    ((it as WidgetGroup.GridValue)
                        .value?.elements.orEmpty().firstOrNull()?.type) == ContentType.product
                }
                .forEach { widget ->

                    val handles =
                        (widget as WidgetGroup.GridValue).value?.elements
                            ?.map {
                                it.value?.handle.orEmpty()
                            } ?: ArrayList()

                    productGroups[widget.referenceId] =
                        Pair(
                            handles, SnapshotStateList()
                        )
                }

            // Published before any products arrive. The UI first sees the empty snapshot lists,
            // then observes them filling.
            pageState.value =
                AccountEvents.ResultEvent(
                    data.items ?: ArrayList()
                )

            // The fetch jobs are launched on viewModelScope, not as children of loadJob, so
            // cancelling loadJob does not stop them. A new load cancels them here.
            gridJob?.cancel()
            productJob?.cancel()

            gridJob = viewModelScope.launch {
                // Under supervisorScope a failing fetch does not cancel its siblings. Each failure
                // goes to exceptionHandler in the child's context.
                supervisorScope {

                remoteGridItems
                    .forEach {

                        launch(
                            dispatchers + exceptionHandler
                        ) {

                            val response =
                                repository
                                    .fetchCollectionProducts(
                                        it.key,
                                        remoteGridCounts[
                                            it.key] ?: 0,
                                        null,
                                        arrayListOf(),
                                        null
                                    )

                            // Clearing before adding leaves only the latest response, minus
                            // out-of-stock products.
                            it.value.clear()

                            it.value.addAll(
                                ProductListFilter.filterInStock(response.products)
                            )
                        }
                    }
                }
            }

            gridJob?.invokeOnCompletion(GridJobErrorIgnorer)

            // Same pattern as gridJob, fetching each registered handle list.
            productJob = viewModelScope.launch {
                supervisorScope {

                productGroups
                    .forEach {

                        launch(
                            dispatchers + exceptionHandler
                        ) {

                            val response =
                                repository
                                    .fetchProductsByHandles(
                                        it.value.first
                                    )

                            it.value.second.clear()

                            it.value.second.addAll(
                                ProductListFilter.filterInStock(response)
                            )
                        }
                    }
                }
            }

            productJob?.invokeOnCompletion(ProductJobErrorIgnorer)
        }

        // Registered after launch. If the job has already completed, the handler runs immediately.
        // Cancellation, such as from a newer loadPage call, leaves pageState as it is.
        loadJob?.invokeOnCompletion {

            if (it != null && it !is CancellationException) {

                pageState.value =
                    AccountEvents.ErrorEvent(it.message)
            }
        }
    }

    /**
     * Using the CoroutineExceptionHandler key lets this instance be added to launch contexts. A
     * failed coroutine still completes exceptionally, and loadJob's completion handler reads that.
     */
    private class CoroutineErrorHandler :
        AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {

        // Uncaught coroutine exceptions are swallowed here.
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {

        }
    }
}

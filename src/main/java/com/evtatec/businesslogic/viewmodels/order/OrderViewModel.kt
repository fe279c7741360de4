package com.evtatec.businesslogic.viewmodels.order

import analytics.AnalyticsEvent
import analytics.AnalyticsManager
import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.account.StoreRepository
import app.main.push.MainAndroidViewModel
import app.orders.LoadTrackingIntegrationAction
import app.orders.OrderErrorCallback
import app.orders.OrderPagingSource
import com.shopify.buy3.Storefront
import events.AccountEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The customer's orders, paged ten at a time, and the tracking page request of one order.
 */
class OrderViewModel(
    application: Application,
    val repository: StoreRepository,
    /** Where the tracking request and its error report run. */
    val locationStore: CoroutineDispatcher,
    private val eventRepository: AnalyticsManager,
) : MainAndroidViewModel(application) {

    /** The paging source now feeding [orders]; invalidated to load the list again. */
    private var pagingSource: OrderPagingSource? = null

    val orders: Flow<PagingData<Storefront.Order>> =
        Pager(PagingConfig(pageSize = 10)) {
            OrderPagingSource(repository).also { pagingSource = it }
        }.flow.cachedIn(viewModelScope)

    /**
     * The tracking request: running, the tracking page's body, or the error; null before the
     * first request.
     */
    val events = MutableStateFlow<AccountEvents<Any?>?>(null)

    /** Loads the orders again from the first page. */
    fun loadOrders() {
        pagingSource?.invalidate()
    }

    fun sendEvents(event: AnalyticsEvent) {
        eventRepository.publish(event)
    }

    /**
     * Asks the order tracking integration for the tracking page of the order named [orderName],
     * placed with [email]; progress, result and failure go out on [events].
     */
    fun loadTrackingIntegration(orderName: String, email: String) {
        viewModelScope.launch(locationStore) {
            LoadTrackingIntegrationAction(this@OrderViewModel, orderName, email).run()
        }.invokeOnCompletion(OrderErrorCallback(this))
    }
}

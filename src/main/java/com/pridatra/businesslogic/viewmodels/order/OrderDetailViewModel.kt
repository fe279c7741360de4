/*
 * Loads one order by id through the Storefront graph client and publishes progress as
 * AccountEvents in a state flow: idle while running, the order on success, and an error event
 * carrying the failure's message otherwise. The callback-based query is bridged to a coroutine
 * with suspendCoroutine. Failures become the error state in the job's completion handler, not in a
 * catch block.
 */
package com.pridatra.businesslogic.viewmodels.order

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.main.push.MainAndroidViewModel
import app.account.CustomerTokenProvider
import app.account.OrderByIdQuery
import app.account.ProductNodeCallback
import app.account.StoreRepository
import app.errors.SilentExceptionHandler
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import events.AccountEvents
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OrderDetailViewModel(
    application: Application,
    private val repository: StoreRepository,
    private val dispatcher: CoroutineDispatcher,
) : MainAndroidViewModel(application) {

    private val orderState = MutableStateFlow<AccountEvents<Any?>>(
        AccountEvents.IdleDiscountState
    )
    /**
     * The order detail screen's view of the load: running, the order, or the error.
     */
    val orderDetailState: MutableStateFlow<AccountEvents<Any?>> get() = orderState

    var orderId : String? = null
    private val requestTracker = SilentExceptionHandler()

    fun loadOrder(id: String) {
        viewModelScope
            .launch(dispatcher + requestTracker) {
                orderState.value = AccountEvents.IdleDiscountState
                // Suspends until ProductNodeCallback resumes cb; if it never resumes, the
                // coroutine stays suspended and the state stays idle.
                val orderResult = suspendCoroutine<Storefront.Order> { cb ->
                    val query = CustomerTokenProvider.CheckoutRequests.createCheckoutQuery(
                        OrderByIdQuery(
                            id = id
                        )
                    )
                    repository.graphClient()
                        .queryGraph(query)
                        .enqueue(
                            ProductNodeCallback(cb)
                        )
                }
                orderState.value = AccountEvents.ResultEvent(orderResult)
            }.invokeOnCompletion {
                // A null cause means normal completion; a cancelled job passes a
                // CancellationException here, so cancellation also ends in an error event.
                it?.let {
                    orderState.value = AccountEvents.ErrorEvent(
                        it.message
                    )
                }
            }
    }
}

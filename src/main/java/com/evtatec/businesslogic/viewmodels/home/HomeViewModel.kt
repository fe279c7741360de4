package com.evtatec.businesslogic.viewmodels.home

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsManager
import app.main.push.MainAndroidViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pages4.ClearJobsCoroutine
import app.pages4.LoadHomeListCoroutine
import app.pages4.LogErrorHandler
import app.pages4.PageViewModel
import app.pages4.SilentExceptionHandler
import app.account.StoreRepository
import app.account.YotpoReviewRepository
import androidx.compose.runtime.snapshots.SnapshotStateList as ComponentList

class HomeViewModel(
    application: Application,
    private val repository: StoreRepository,
    yotpoRepository: YotpoReviewRepository,
    private val scope: CoroutineDispatcher,
    val analyticsEventRepository: AnalyticsManager
) : MainAndroidViewModel(application) {

    /**
     * Titles of a few products of the store, which the search bar rotates through as hints.
     */
    val productTitles = SnapshotStateList<String>()

    /**
     * Runs the Storefront queries of the home page, with the customer's token where one is held.
     */
    val customerTokenProvider get() = repository

    /**
     * Holds a ViewModel for each page
     */
    private val viewModelsById = hashMapOf<String, PageViewModel>()

    /**
     * Initiates the data fetching
     */
    init {
        // Runs on the injected dispatcher. The completion handler is given the final cause,
        // including failures and cancellation.
        viewModelScope.launch(scope + SilentExceptionHandler(), block = LoadHomeListCoroutine(this))
            .invokeOnCompletion(LogErrorHandler)
    }

    /**
     * Holds the ids
     */
    private val idState = ComponentList<String>()

    /**
     * A repeated id returns the same PageViewModel. A new one is made only on the first request
     * and is tied to viewModelScope.
     */
    fun getOrCreateViewModel(id: String) =
        viewModelsById.getOrPut(id) { PageViewModel(viewModelScope, scope, repository) }

    fun clear() {
        // Uses its own IO scope, not viewModelScope, which is cancelled when the ViewModel is
        // cleared. This lets the clear jobs still start from onCleared.
        CoroutineScope(Dispatchers.IO).launch {
            viewModelsById.forEach {
                CoroutineScope(Dispatchers.IO).launch(block = ClearJobsCoroutine(it.value, EmptyCallback))
            }
            // The map is emptied once the clear jobs are launched, not after they finish.
            viewModelsById.clear()
        }
    }

    /**
     * Cleans up any additional resources.
     */
    override fun onCleared() {
        clear()
        super.onCleared()
    }
}

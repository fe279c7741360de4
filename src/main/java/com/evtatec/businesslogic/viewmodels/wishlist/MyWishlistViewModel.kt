package com.evtatec.businesslogic.viewmodels.wishlist

import analytics.AnalyticsManager
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.main.push.MainAndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.checkout.WishlistManager
import app.wishlist.WishlistPaginationJob
import wishliststate.WishlistStatus

class MyWishlistViewModel(
    application: Application,
    val wishlistManager: WishlistManager,
    val analyticsEventRepository: AnalyticsManager
) : MainAndroidViewModel(application) {
    val wishlistItems = wishlistManager.wishlistState
    /**
     * Pages count from 1, and onCleared resets the index to 1.
     */
    val pageIndex = mutableIntStateOf(1)
    val isRefreshing = mutableStateOf(false)
    /**
     * Only this class can change status.
     */
    var status by mutableStateOf(WishlistStatus.IDLE)
        private set

    val events = MutableSharedFlow<WishlistEvents>()

    init {
        // Runs in viewModelScope, so the job is cancelled when the view model clears.
        viewModelScope.launch(block = WishlistPaginationJob(this))
    }

    override fun onCleared() {
        pageIndex.intValue = 1
        status = WishlistStatus.IDLE
        isRefreshing.value = false
        super.onCleared()
    }
}

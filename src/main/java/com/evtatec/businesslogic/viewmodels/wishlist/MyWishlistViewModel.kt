/*
 * Holds the wishlist screen's state: items from the shared wishlist manager, plus page index,
 * refresh flag, status and the last error message. Those fields are Compose or flow state that the
 * screen and the pagination job share. The job is started once, in init, inside a coroutine on
 * viewModelScope, and that coroutine is cancelled when the scope is. onCleared puts the paging
 * fields back to their starting values.
 */
package com.evtatec.businesslogic.viewmodels.wishlist

import analytics.AnalyticsManager
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.main.push.MainAndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.checkout.WishlistManager
import app.wishlist.WishlistPaginationJob
import app.wishlist.WishlistStatus

class MyWishlistViewModel(
    application: Application,
    val wishlistManager: WishlistManager,
    val analyticsEventRepository: AnalyticsManager
) : MainAndroidViewModel(application) {
    val wishlistItems = wishlistManager.wishlistState
    /**
     * Page numbering starts at 1, and onCleared resets it to 1.
     */
    val pageIndex = mutableIntStateOf(1)
    val isRefreshing = mutableStateOf(false)
    /**
     * Where page loading stands; the pagination job and the screen's refresh move it.
     */
    val status = mutableStateOf(WishlistStatus.IDLE)

    /**
     * The last load failure's message, null until a load fails.
     */
    val events = MutableStateFlow<String?>(null)

    init {
        // The qualified this is needed because inside launch, plain this is the CoroutineScope.
        viewModelScope.launch { WishlistPaginationJob(this@MyWishlistViewModel) }
    }

    override fun onCleared() {
        pageIndex.intValue = 1
        status.value = WishlistStatus.IDLE
        isRefreshing.value = false
        super.onCleared()
    }

    /**
     * The current page-loading state.
     */
    @JvmName("currentStatus")
    fun getStatus(): WishlistStatus = status.value
}

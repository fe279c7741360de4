/*
 * Loads one page of the wishlist into MyWishlistViewModel and updates its paging state. The first
 * page is always allowed through; later pages load only while isRefreshing is true and status is
 * IDLE. Status becomes LOADING or PAGINATING before wishlistManager.reloadWishlist runs, and both
 * callbacks write state on the main dispatcher.
 */
package app.wishlist

import androidx.lifecycle.viewModelScope
import com.evtatec.businesslogic.viewmodels.wishlist.MyWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun WishlistPaginationJob(viewModel: MyWishlistViewModel) {
    if (viewModel.pageIndex.value != 1 && (viewModel.pageIndex.value == 1 || !viewModel.isRefreshing.value || viewModel.status.value != WishlistStatus.IDLE)) {
        return
    }
    viewModel.status.value = if (viewModel.pageIndex.value ==
        1
    ) {
        WishlistStatus.LOADING
    } else {
        WishlistStatus.PAGINATING
    }
    viewModel.wishlistManager.reloadWishlist(
        loadingState = viewModel.pageIndex.value,
        onError = {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.events.emit(it)
                // If the first page fails, status is ERROR; if a later page fails, paging ends
                // with PAGINATION_EXHAUST.
                viewModel.status.value = if (viewModel.pageIndex.value == 1) {
                    WishlistStatus.ERROR
                } else {
                    WishlistStatus.PAGINATION_EXHAUST
                }
            }
        },
        onLoaded = { items, page ->
            withContext(Dispatchers.Main) {
                // A full page of 10 items means more may follow.
                viewModel.isRefreshing.value =
                    items.size == 10
                viewModel.status.value = WishlistStatus.IDLE
                // If the loaded page number equals the current index, paging ends and the index is
                // not advanced.
                if (page == viewModel.pageIndex.value) {
                    viewModel.status.value = WishlistStatus.PAGINATION_EXHAUST
                    return@withContext
                }
                // For example, at index 2 with 10 items loaded for a different page number, the
                // index moves to 3; with 7 items it stays at 2.
                if (viewModel.isRefreshing.value) {
                    viewModel.pageIndex.value++
                }
            }
        })
}

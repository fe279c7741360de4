/*
 * Suspend block run with a coroutine scope: onSuccess is always called first, then the coupon
 * code, if any, drives the page load.
 */
package app.home2

import app.pages4.PageViewModel
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel
import kotlinx.coroutines.CoroutineScope

class CouponApplyCoroutine(
    private val onSuccess: () -> Unit,
    private val couponCode: String?,
    private val videoPlayerViewModel: VideoPlayerViewModel,
    private val couponController: PageViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess()
        // A null code skips both steps; when present, clear() on the video player view model runs
        // before loadPage(code).
        couponCode?.let { code ->
            videoPlayerViewModel.clear()
            couponController.loadPage(code)
        }
    }
}

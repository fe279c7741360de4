/*
 * Waits 420 ms, then brings the requester's whole node into view; cancelling during the wait skips
 * the scroll.
 */
package app.authentication

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun delayedActionCoroutineB(requester: BringIntoViewRequester) {
    delay(420L)
    requester.bringIntoView(null)
}

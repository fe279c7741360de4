package app.auth

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

class DelayedRefreshAction(
    private val target: BringIntoViewRequester
) {
    suspend fun run() {
        // Waits 420 ms first; cancelling the coroutine during the wait means bringIntoView is never called.
        delay(420)
        target.bringIntoView()
    }
}

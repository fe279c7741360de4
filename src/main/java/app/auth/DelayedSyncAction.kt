package app.auth

import k1.d_2
import kotlinx.coroutines.delay

class DelayedSyncAction(
    private val target: d_2
) {
    suspend fun run() {
        // Waits 420 ms first; cancelling the coroutine during the wait means a is never called.
        delay(420)
        target.a(null)
    }
}

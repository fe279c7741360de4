package app.address.form

import kotlinx.coroutines.CoroutineScope

class NoOpCoroutine {
    /**
     * Completes at once without suspending; the CoroutineScope receiver is never read.
     */
    suspend fun CoroutineScope.execute(): Unit = Unit
}

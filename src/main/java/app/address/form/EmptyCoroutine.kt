package app.address.form

import kotlinx.coroutines.CoroutineScope

class EmptyCoroutine {
    /**
     * Returns Unit immediately; nothing is done with the CoroutineScope receiver.
     */
    suspend fun CoroutineScope.execute(): Unit = Unit
}

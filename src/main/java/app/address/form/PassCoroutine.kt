package app.address.form

import kotlinx.coroutines.CoroutineScope

class PassCoroutine {
    /**
     * Does nothing and never suspends; the CoroutineScope receiver goes unused.
     */
    suspend fun CoroutineScope.execute(): Unit = Unit
}

package app.address.form

import kotlinx.coroutines.CoroutineScope

class InertCoroutine {
    /**
     * Body is empty: returns Unit without reading the CoroutineScope receiver.
     */
    suspend fun CoroutineScope.execute(): Unit = Unit
}

/*
 * Holds an execute extension that does nothing with its CoroutineScope receiver.
 */
package app.address.form

import kotlinx.coroutines.CoroutineScope

class VoidCoroutine {
    suspend fun CoroutineScope.execute(): Unit = Unit
}

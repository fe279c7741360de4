/*
 * Supplies a suspend execute that returns Unit at once and ignores its CoroutineScope receiver.
 */
package app.address.form

import kotlinx.coroutines.CoroutineScope

class BlankCoroutine {
    suspend fun CoroutineScope.execute(): Unit = Unit
}

/*
 * Provides an execute that completes immediately and never touches its scope receiver.
 */
package app.address.form

import kotlinx.coroutines.CoroutineScope

class DoNothingCoroutine {
    suspend fun CoroutineScope.execute(): Unit = Unit
}

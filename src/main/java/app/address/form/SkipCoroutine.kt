/*
 * The execute here returns Unit straight away, ignoring the CoroutineScope receiver.
 */
package app.address.form

import kotlinx.coroutines.CoroutineScope

class SkipCoroutine {
    suspend fun CoroutineScope.execute(): Unit = Unit
}

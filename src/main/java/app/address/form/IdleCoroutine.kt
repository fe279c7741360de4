/*
 * Its execute never suspends and returns Unit without using the scope.
 */
package app.address.form

import kotlinx.coroutines.CoroutineScope

class IdleCoroutine {
    suspend fun CoroutineScope.execute(): Unit = Unit
}

/*
 * Offers an execute whose only effect is returning Unit at once.
 */
package app.address.form

import kotlinx.coroutines.CoroutineScope

class UnitCoroutine {
    suspend fun CoroutineScope.execute(): Unit = Unit
}

/*
 * Empty suspend block; launching it starts a coroutine that finishes at once.
 */
package app.hub.address

import kotlinx.coroutines.CoroutineScope

internal class IdleCoroutine : suspend (CoroutineScope) -> Unit {
    // Intentionally does nothing.
    override suspend fun invoke(scope: CoroutineScope) {
    }
}

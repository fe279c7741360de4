/*
 * Public empty suspend block; a coroutine launched with it completes immediately.
 */
package app.hub.address

import kotlinx.coroutines.CoroutineScope

class NoOpCoroutine : suspend (CoroutineScope) -> Unit {
    // Intentionally does nothing.
    override suspend fun invoke(scope: CoroutineScope) {
    }
}

package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs a polling block in a child scope of the caller. It ends when the block returns or when
 * the calling job is cancelled.
 */
object WithTimeout {
    suspend fun execute(block: suspend CoroutineScope.() -> Unit) {
        coroutineScope(block)
    }
}

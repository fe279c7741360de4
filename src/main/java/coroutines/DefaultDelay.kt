package coroutines

import java.util.concurrent.Executors
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Timing for dispatchers that do not implement [Delay]: one daemon thread resumes delayed
 * continuations and runs timeouts, so waiting never blocks the wrapped dispatcher.
 */
@OptIn(InternalCoroutinesApi::class)
internal val DefaultDelay: Delay = Executors.newSingleThreadScheduledExecutor { runnable ->
    Thread(runnable, "DefaultDelay").apply { isDaemon = true }
}.asCoroutineDispatcher() as Delay

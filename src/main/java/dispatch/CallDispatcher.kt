package dispatch

import java.util.concurrent.Executor

/**
 * Hands query results to their callbacks on the client's dispatcher thread, one after another.
 */
class CallDispatcher(private val executor: Executor) {

    fun dispatch(delivery: () -> Unit) {
        executor.execute(delivery)
    }
}

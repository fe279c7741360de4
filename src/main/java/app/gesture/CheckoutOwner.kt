package app.gesture

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs screen tracking work one task at a time, in order, off the main thread.
 */
class CheckoutOwner : Executor {
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "ScreenTracking").apply { isDaemon = true }
    }

    override fun execute(task: Runnable) {
        executor.execute(task)
    }
}

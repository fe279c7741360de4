/*
 * Names each thread it creates for call dispatch. GraphClient.Builder hands the shared instance to
 * its scheduled executor.
 */
package app.graph

import java.util.concurrent.ThreadFactory

internal class DispatcherThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "GraphClient Call Dispatcher")
    }

    companion object {
        val instance: DispatcherThreadFactory = DispatcherThreadFactory()
    }
}

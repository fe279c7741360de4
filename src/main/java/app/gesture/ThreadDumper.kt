package app.gesture

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Creates a dump of all running threads and their stack traces.
 */
object ThreadDumper : Any() {
    /**
     * Generates a dump of all active threads, returning a [ThreadDump] containing the JSON array of
     * thread details and the top stack frame of the thread named [threadName].
     */
    fun dumpThreads(threadName: String, onlyMatching: Boolean): ThreadDump {
        var threadsArray: JSONArray = JSONArray()
        var anrMessage: String = ""
        // Snapshot taken once. Threads started later are not included, and a thread's stack array
        // may be empty.
        val threads: MutableMap<Thread, Array<StackTraceElement>> = Thread.getAllStackTraces() as MutableMap<Thread, Array<StackTraceElement>>

        for (entry in threads.entries) {
            val thread: Thread = entry.key as Thread
            val stackTrace: Array<StackTraceElement> = entry.value as Array<StackTraceElement>

            try {
                // Exact, case-sensitive name comparison.
                val isAnrThread = thread.getName() == threadName

                // Build thread object
                val threadObj = JSONObject().apply {
                    put("title", thread.getName())
                    put("state", thread.getState())
                    val backtrace = JSONArray()
                    for (traceElem in stackTrace) {
                        // Only the first frame (top of stack) of the first matching thread with
                        // frames is kept. It stays empty if no thread matches.
                        if (isAnrThread && anrMessage.isEmpty()) {
                            anrMessage = traceElem.toString()
                        }
                        backtrace.put(traceElem.toString())
                    }
                    put("backtrace", backtrace)
                }

                // If only the matching thread is needed
                if (isAnrThread && onlyMatching) {
                    // Drops every thread collected so far and stops the loop. If no thread
                    // matches, all threads are returned.
                    threadsArray = JSONArray().put(threadObj)
                    break
                }

                threadsArray.put(threadObj)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return ThreadDump(threadsArray, anrMessage)
    }
}

package app.gesture

import org.json.JSONArray

/**
 * The threads of a dump, as JSON, and the top frame of the thread that was looked for.
 */
class ThreadDump(@JvmField val threads: JSONArray, @JvmField val anrMessage: String)

package app.gesture

import util.ScreenUtil

/**
 * Builds one internal event of the SDK (a message with parameters) and logs it into the session's
 * [EventBuffer], stamped with the session time and current screen. Without a buffer given, the
 * shared container's buffer is used.
 */
class EventLogger(private val eventBuffer: EventBuffer? = null) {
    private var message = ""
    private val params = LinkedHashMap<String, Any?>()

    fun setMessage(message: String): EventLogger {
        this.message = message
        return this
    }

    fun put(key: String, value: Any?): EventLogger {
        params[key] = value
        return this
    }

    /**
     * Logs the event. Outside a session its time is 0.
     */
    fun send() {
        val buffer = eventBuffer ?: DependencyContainer.getInstance().getEventBuffer()
        val start = SessionTimer.startTime
        val time = if (start > 0L) ScreenUtil.secondsSince(start) else 0f
        val entry = EventEntry(message, time, buffer.currentScreen, true, LinkedHashMap(params))
        synchronized(buffer) {
            buffer.internalEvents.add(entry)
        }
    }
}

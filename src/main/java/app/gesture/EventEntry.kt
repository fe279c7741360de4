package app.gesture

/**
 * One event logged in the session, at [time] seconds into it, on [screen].
 */
class EventEntry(
    val name: String,
    val time: Float,
    val screen: String,
    val isInternal: Boolean,
    val params: Map<String, Any?>?
)

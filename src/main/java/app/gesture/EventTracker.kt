package app.gesture

/**
 * Logs a step of the SDK by name as an internal event of the session.
 */
object EventTracker {
    @JvmStatic
    fun track(name: String, params: Map<String, Any?>?) {
        val logger = EventLogger().setMessage(name)
        params?.forEach { (key, value) -> logger.put(key, value) }
        logger.send()
    }
}

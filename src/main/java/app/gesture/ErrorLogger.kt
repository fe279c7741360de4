package app.gesture

/**
 * Logs an error of the SDK as an internal event of the session.
 */
object ErrorLogger {
    @JvmStatic
    fun log(message: String, params: Map<String, String?>) {
        val logger = EventLogger().setMessage(message)
        for ((key, value) in params) {
            logger.put(key, value)
        }
        logger.send()
    }
}

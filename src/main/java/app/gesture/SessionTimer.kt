package app.gesture

/**
 * When the running session started.
 */
object SessionTimer {
    /**
     * Milliseconds since the epoch at the session start, or 0 while no session runs.
     */
    @Volatile
    @JvmStatic
    var startTime = 0L
}

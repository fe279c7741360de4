package app.gesture

/**
 * How gestures are being recognised in the running session.
 */
object GestureState {
    /**
     * The recognition mode the session started with.
     */
    @Volatile
    @JvmStatic
    var mode = 0

    /**
     * Set when the gesture state must be cleared before the next session.
     */
    @Volatile
    @JvmStatic
    var pendingReset = false
}

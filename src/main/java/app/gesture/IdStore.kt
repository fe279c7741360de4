package app.gesture

/**
 * Whether the session is identified and running, so screens and gestures are tracked.
 */
class IdStore {
    @Volatile
    var enabled = false
}

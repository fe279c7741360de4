package app.checkout

/**
 * Holds no state; each failure creates a fresh instance that completes immediately.
 */
class EmptyCoroutine {
    // Launched on integration failure; does nothing.
    suspend fun run() {}
}

package app.gesture

/**
 * Stops or cancels the running session; see [SessionStopperImpl].
 */
interface SessionStopper

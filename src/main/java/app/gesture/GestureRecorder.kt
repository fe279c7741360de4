package app.gesture

/**
 * Records the gestures of the session.
 */
class GestureRecorder

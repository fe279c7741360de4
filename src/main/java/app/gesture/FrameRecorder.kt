package app.gesture

/**
 * Records the frames of the session.
 */
class FrameRecorder

package app.gesture

import lifecycle.LifecycleMonitor

/**
 * Ends the session's recording: reports the last run of taps, logs why it ended and stops the
 * session clock.
 */
class ScreenEventTracker(
    private val changeDetector: ScreenChangeDetector,
    private val eventBuffer: EventBuffer,
    private val sessionHolder: UxConfig,
    private val pipeline: FragmentTracker,
    private val lifecycleMonitor: LifecycleMonitor,
    private val eventLogger: EventLogger,
    private val gestureTracker: GestureTracker
) : Recorder {

    override fun finish(reason: String) {
        gestureTracker.flushRageGestures()
        if (reason.isNotEmpty()) {
            eventLogger.setMessage(reason).send()
        }
        SessionTimer.startTime = 0L
    }
}

package app.gesture

/**
 * Starts the session: stamps its start, clears what an earlier session left in [eventBuffer] and
 * switches tracking on in [idStore].
 */
class SessionRecorder(
    private val eventBuffer: EventBuffer,
    private val idStore: IdStore,
    private val pipeline: FragmentTracker
) {
    /**
     * Does nothing while a session runs.
     */
    @Synchronized
    fun start() {
        if (SessionTimer.startTime != 0L) return
        synchronized(eventBuffer) {
            eventBuffer.screens.clear()
            eventBuffer.events.clear()
            eventBuffer.internalEvents.clear()
        }
        pipeline.screenState.current.activeCount = 0
        SessionTimer.startTime = System.currentTimeMillis()
        idStore.enabled = true
    }
}

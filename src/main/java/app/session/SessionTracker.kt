/*
 * Contract for session trackers: check enablement, start a session by id, and flush.
 */
package app.session

interface SessionTracker {

    fun isEnabled(): Boolean

    fun startSession(session: SessionDetails)

    fun flush()

    enum class ReporterType {
        CRASHLYTICS,
        PERFORMANCE,
        MATT_SAYS_HI
    }


    data class SessionDetails(val sessionId: String)

}

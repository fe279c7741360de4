package app.report

/**
 * A stored report waiting to be sent: its [id] in [storage.ReportStore] and the time it was
 * written, in milliseconds, when known.
 */
data class SessionRecord(val id: String, val timestamp: Long?)

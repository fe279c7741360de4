package app.report

// Newest first; records without a timestamp come first
class ReportTimeComparator : Comparator<SessionRecord> {
    override fun compare(o1: SessionRecord, o2: SessionRecord): Int {
        val session1 = o1.timestamp ?: return -1
        val session2 = o2.timestamp ?: return 1
        return when {
            // The later timestamp sorts first, so 200 comes before 100.
            session2 < session1 -> -1
            session1 == session2 -> 0
            else -> 1
        }
    }
}

package app.gesture

/**
 * Records the session and closes it off when it ends.
 */
interface Recorder {
    /**
     * Ends the recording; [reason] is logged with it when not empty.
     */
    fun finish(reason: String)
}

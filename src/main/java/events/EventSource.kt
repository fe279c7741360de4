package events

/**
 * Something that reports values as they come.
 */
interface EventSource {
    /**
     * Called with each value reported.
     */
    fun interface Listener {
        fun onEvent(value: Any)
    }
}

package ads

/**
 * The states of a fetch that should succeed only once: it may start from IDLE or FAILED, and
 * LOADED is final.
 */
object StatImag {
    enum class State {
        IDLE,
        LOADING,
        LOADED,
        FAILED
    }
}

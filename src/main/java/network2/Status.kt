package network2

/**
 * Where a request stands: still running, answered, or failed.
 */
enum class Status {
    LOADING,
    SUCCESS,
    FAILURE
}

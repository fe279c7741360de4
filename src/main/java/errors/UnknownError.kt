package errors

/**
 * A failure reported without a cause.
 */
class UnknownError : Exception("Unknown error")

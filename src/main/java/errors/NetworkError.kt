package errors

/**
 * The server could not be reached, for example because its host name did not resolve.
 */
class NetworkError(cause: Throwable) : Exception(cause)

package network2

/**
 * The outcome of one request: [Success] with the body read from it, or [Error] with what went
 * wrong. [type] tells which of the two it is; [data] is null on an Error and [error] on a Success.
 */
sealed class NetworkResult<T>(val type: Status, val data: T?, val error: Throwable?) {
    class Success<T>(data: T) : NetworkResult<T>(Status.SUCCESS, data, null)

    class Error<T>(error: Throwable) : NetworkResult<T>(Status.FAILURE, null, error)
}

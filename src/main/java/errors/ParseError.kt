package errors

/**
 * A response arrived but could not be read as the JSON it should hold.
 */
class ParseError(cause: Throwable) : Exception(cause)

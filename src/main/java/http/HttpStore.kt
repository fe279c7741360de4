package http

/**
 * The HTTP requests of the session waiting to be sent.
 */
class HttpStore

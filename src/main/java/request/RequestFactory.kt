package request

/**
 * Builds the requests of the session uploads.
 */
class RequestFactory

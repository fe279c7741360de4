/*
 * Request failures come in four kinds: transport, response parsing, response processing, and HTTP
 * status. The status message reads like "HTTP(404) Not Found", built from the response code and
 * message.
 */
package app.graph

import okhttp3.Response

sealed class GraphException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    class HttpRequestException(cause: Throwable) :
        GraphException("Failed to execute GraphQL http request", cause) {
    }

    class ResponseParseException(e: Exception) :
        GraphException("Failed to parse GraphQL http response", e) {
    }

    class ResponseProcessException(e: Exception) : GraphException("Failed to process GraphQL response ", e) {
    }

    class HttpStatusException(response: Response) : GraphException("HTTP(" + response.code + ") " + response.message)

}

package network2

/**
 * The request methods [HttpClient] sends; [HttpClient.send] uses the first entry.
 */
enum class HttpMethod {
    GET;

    /**
     * The method name as HttpURLConnection.setRequestMethod takes it.
     */
    fun toRequestMethod(): String = name
}

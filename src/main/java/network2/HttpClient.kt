/*
 * Sends HTTPS requests to a configurable base URL and returns the response body as one string.
 * send adds the config's tag filters to the URL, applies the timeouts, turns 4xx and 5xx statuses
 * into IOException, wraps an unknown host in NetworkError and disconnects in every case.
 */
package network2

import com.calbedex.android_sdk.local.CalbedexMeWidgetConfig
import errors.NetworkError
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.HttpsURLConnection

class HttpClient {
    var baseUrl: String = ""
    /**
     * In milliseconds, passed straight to the connection, where zero means no timeout.
     */
    var readTimeout: Int = 10000
    var connectTimeout: Int = 10000

    /**
     * Appends a query string to a base path, handling ? or & correctly.
     */
    fun appendQuery(path: String, query: String?): String =
        if (!query.isNullOrEmpty()) "$path${if ("?" in path) "&" else "?"}$query" else path

    /**
     * Sends a request to [baseUrl] + [path] and returns the response body.
     * Accepts a nullable config — if null, no tags added.
     */
    fun send(path: String, config: CalbedexMeWidgetConfig? = null, contentType: String? = "application/json"): String {
        var urlConnection: HttpsURLConnection? = null
        val buffer = StringBuffer()
        try {
            // Build query strings from tags
            val tagsQuery = config?.tags?.let { if (it.values.isEmpty()) "" else it.toQueryParam() }
            val exceptTagsQuery = config?.exceptTags?.let { if (it.values.isEmpty()) "" else it.toQueryParam() }

            // Compose full URL with tags
            val fullUrl = appendQuery(appendQuery(baseUrl + path, tagsQuery), exceptTagsQuery)

            val url = URL(fullUrl)
            // A non-https URL yields a plain HttpURLConnection, so this cast throws
            // ClassCastException.
            urlConnection = url.openConnection() as HttpsURLConnection
            urlConnection.readTimeout = readTimeout
            urlConnection.connectTimeout = connectTimeout
            // Always uses the first declared HttpMethod constant.
            urlConnection.requestMethod = HttpMethod.values()[0].toRequestMethod()
            urlConnection.setRequestProperty("Accept", "*/*")
            urlConnection.setRequestProperty("Content-Type", contentType)

            val status = urlConnection.responseCode
            urlConnection.responseMessage
            // Statuses below 400, including redirects, fall through to reading the body.
            when (status) {
                in 400..499 -> throw IOException("Invalid request")
                in 500..Int.MAX_VALUE -> throw IOException("Server error")
            }
            val bufferedReader = BufferedReader(InputStreamReader(urlConnection.inputStream))

            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) buffer.append(line)
            bufferedReader.close()
        } catch (e: UnknownHostException) {
            throw NetworkError(e)
        } finally {
            urlConnection?.disconnect()
        }
        return buffer.toString()
    }

}

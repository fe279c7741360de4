package app.geo

import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Carries the geo client's requests over OkHttp to [baseUrl], which comes from the settings the
 * client is built with; requests are queued one at a time on [executorService].
 */
class OkHttpTransport(val client: OkHttpClient, val baseUrl: String?) : GeoApiClient.Transport {

    val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /** The settings a transport is built from: the OkHttp client's and the server address. */
    class Factory : GeoApiClient.Transport.TransportFactory {
        val httpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        var baseUrl: String? = null
    }
}

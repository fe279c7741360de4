/*
 * Bundles what a geo API client uses: an OkHttp-backed transport, an API key, converter factories,
 * request interceptors and a User-Agent header. close shuts down the transport's executor and
 * evicts its pooled connections. The nested builder starts from an OkHttpTransport factory and a
 * converter list that already holds CouponRow.
 */
package app.geo

import ll.ConverterFactoryList
import nl.RequestInterceptorList
import kl.CouponRow
import java.io.Closeable
import java.io.IOException

class GeoApiClient @JvmOverloads constructor(transport: OkHttpTransport,
                                             val apiKey: String,
                                             val converterFactories: ConverterFactoryList,
                                             val requestInterceptors: RequestInterceptorList) : Closeable {
    val headers: HashMap<String, String> = HashMap()
    val transport: Transport = transport
    val baseUrl: String? = null
    val channel: String? = null
    val signature: String? = null
    /**
     * Timeout of 60000 ms, that is 60 seconds.
     */
    val timeoutMillis: Long = 60000
    val maxRetries: Int? = null


    init {
        headers["User-Agent"] = "GoogleGeoApiClientJava/2.2.0"
    }

    @Throws(IOException::class)
    override fun close() {
        // The cast cannot fail, because the constructor takes an OkHttpTransport and the field is
        // a val.
        val okHttpTransport = this.transport as OkHttpTransport
        okHttpTransport.executorService.shutdown()
        // Evict every idle connection from the client's pool
        okHttpTransport.client.connectionPool.evictAll()
    }

    interface Transport {
        interface TransportFactory
    }

    class GeoApiClientBuilder {
        /**
         * Reading transportBuilder casts this value, so replacing it with another factory or null
         * makes that getter throw.
         */
        var transportFactory: Transport.TransportFactory? = OkHttpTransport.Factory()
        var baseUrl: String? = null
        var apiKey: String = ""

        /** The transport settings of [transportFactory]. */
        val transportBuilder: OkHttpTransport.Factory
            get() = transportFactory as OkHttpTransport.Factory

        val converterFactories: ConverterFactoryList = ConverterFactoryList()
        val requestInterceptors: RequestInterceptorList = RequestInterceptorList()

        init {
            converterFactories.add(CouponRow::class.java)
        }
    }
}

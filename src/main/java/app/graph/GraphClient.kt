/*
 * Hands out Storefront GraphQL query and mutation calls that share one endpoint, one HTTP call
 * factory and one executor. Builder checks the domain and token, then configures an OkHttp client
 * with a header interceptor and timeouts, and parses the endpoint URL. build() wires these to a
 * new single-thread scheduled executor, which the CallDispatcher and every call share. Queries
 * also receive the fetch strategy and the dispatcher; mutations receive neither.
 */
package app.graph

import android.content.Context
import calls.MutationCall
import calls.QueryCall
import com.shopify.buy3.Storefront
import dispatch.CallDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

class GraphClient(
    private val baseUrl: HttpUrl,
    private val callFactory: Call.Factory,
    private val fetchPolicy: FetchStrategy,
    private val dispatcher: CallDispatcher,
    private val executor: ScheduledExecutorService
) {
    fun queryGraph(query: Storefront.QueryRootQuery) : QueryCall {
        return QueryCall(query, baseUrl, callFactory, executor, fetchPolicy, dispatcher)
    }

    fun mutateGraph(mutation: Storefront.MutationQuery) : MutationCall {
        return MutationCall(mutation, baseUrl, callFactory, executor)
    }

    /**
     * Kotlin runs property initializers and the init block in declaration order. A blank domain or
     * token therefore throws before the endpoint is parsed, while a domain that does not form a
     * URL is only reported by build().
     */
    class Builder(context: Context, shopDomain: String, accessToken: String) {

        private val packageName: String = context.packageName
        private var okHttpClient: OkHttpClient
        /**
         * This is always DEFAULT, so every client built here gets CACHE_FIRST as its fetch policy.
         */
        private val cachePolicy: CachePolicy = CachePolicy.DefaultCachePolicy.DEFAULT

        init {
            val okHttpClientBuilder: OkHttpClient.Builder
            if (shopDomain.isBlank()) {
                throw IllegalArgumentException("shopDomain can't be empty")
            } else if (accessToken.isBlank()) {
                throw IllegalArgumentException("accessToken can't be empty")
            } else {
                okHttpClientBuilder = OkHttpClient.Builder()
                // The package name goes in as the interceptor's first argument, so it ends the
                // User-Agent. A null third argument means no Accept-Language header is sent.
                okHttpClientBuilder.addInterceptor(HeaderInterceptor(packageName, accessToken, null))
                val timeUnit = TimeUnit.MILLISECONDS
                val shortTimeout = GraphTimeouts.shortTimeoutMillis
                // The connect timeout is 10000 ms, and the read and write timeouts are each 20000
                // ms.
                okHttpClientBuilder.connectTimeout(shortTimeout, timeUnit)
                val longTimeout: Long = GraphTimeouts.longTimeoutMillis
                okHttpClientBuilder.readTimeout(longTimeout, timeUnit)
                okHttpClientBuilder.writeTimeout(longTimeout, timeUnit)
                okHttpClient = okHttpClientBuilder.build()

            }
        }

        /**
         * A parse failure becomes null here, and build() turns it into an
         * IllegalArgumentException.
         */
        private val endpoint: HttpUrl? = try {
            "https://$shopDomain/api/2024-04/graphql".toHttpUrl()
        }catch (e: IllegalArgumentException) {
            null
        }

        /**
         * Each query and mutation is posted to the shop's Storefront endpoint; the calls run on one
         * dispatcher thread, which also hands the query results to their callbacks.
         */
        fun build(): GraphClient {
            // Each build() call creates its own executor and its own dispatcher thread.
            val executor = Executors.newSingleThreadScheduledExecutor(DispatcherThreadFactory.instance)
            return GraphClient(
                endpoint ?: throw IllegalArgumentException("shopDomain does not form a valid URL"),
                okHttpClient,
                cachePolicy.fetchStrategy,
                CallDispatcher(executor),
                executor
            )
        }
    }


}

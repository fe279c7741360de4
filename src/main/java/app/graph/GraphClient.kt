package app.graph

import android.content.Context
import calls.MutationCall
import calls.QueryCall
import dispatch.CallDispatcher
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import lx.t_2
import lx.x_2

/**
 * Queries and mutations share the base URL, call factory and executor.
 */
class GraphClient(
    private val baseUrl: t_2,
    private val callFactory: lx.f_2.a_2,
    private val fetchPolicy: FetchStrategy,
    private val dispatcher: CallDispatcher,
    private val executor: ScheduledExecutorService
) {
    /**
     * Only queries get the fetch policy and dispatcher.
     */
    fun newQuery(query: GraphSchema.QueryRoot) : QueryCall {
        return QueryCall(query, baseUrl, callFactory, executor, fetchPolicy, dispatcher)
    }

    /**
     * Mutations get no fetch policy or dispatcher.
     */
    fun newMutation(mutation: GraphSchema.MutationRoot) : MutationCall {
        return MutationCall(mutation, baseUrl, callFactory, executor)
    }

    class Builder(context: Context, shopDomain: String, accessToken: String) {

        private val packageName: String = context.packageName
        private var okHttpClient: x_2
        private val cachePolicy: CachePolicy = CachePolicy.DefaultCachePolicy.DEFAULT

        init {
            val okHttpClientBuilder: x_2.a_2
            // isBlank also rejects whitespace-only values, so "  " fails the same as "".
            if (shopDomain.isBlank()) {
                throw IllegalArgumentException("shopDomain can't be empty")
            } else if (accessToken.isBlank()) {
                throw IllegalArgumentException("accessToken can't be empty")
            } else {
                okHttpClientBuilder = x_2.a_2()
                val timeUnit = TimeUnit.MILLISECONDS
                // Short timeout is 10,000 ms.
                val shortTimeout = GraphTimeouts.shortTimeoutMillis
                okHttpClientBuilder.y = mx.c_2.b(shortTimeout, timeUnit)
                // The same 20,000 ms long timeout is set on both of the next two builder fields.
                val longTimeout: Long = GraphTimeouts.longTimeoutMillis
                okHttpClientBuilder.z = mx.c_2.b(longTimeout, timeUnit)
                okHttpClientBuilder.A = mx.c_2.b(longTimeout, timeUnit)
                okHttpClient = x_2(okHttpClientBuilder)

            }
        }

        /**
         * Runs after init, in declaration order. A domain that does not form a valid URL gives
         * null instead of throwing.
         */
        private val endpoint: t_2? = try {
            t_2.b_2.c("https://$shopDomain/api/2024-04/graphql")
        }catch (e: IllegalArgumentException) {
            null
        }

    }


}

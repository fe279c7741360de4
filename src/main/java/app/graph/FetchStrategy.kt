/*
 * Fetch strategies are integer codes 1 to 4, with a timed variant that adds a timeout.
 * FetchStrategies holds two ready configs built from those codes, and CachePolicy reads
 * CACHE_FIRST from it.
 */
package app.graph

import kotlin.jvm.JvmField

interface FetchStrategy {

    val strategy: Int

    interface TimedFetchStrategy : FetchStrategy {
        val timeoutMillis: Long
    }

    object FetchStrategies {
        @JvmField
        val NETWORK_FIRST: FetchStrategyConfig = FetchStrategyConfig(FetchStrategy.NETWORK_FIRST)
        @JvmField
        val CACHE_FIRST: FetchStrategyConfig = FetchStrategyConfig(FetchStrategy.CACHE_FIRST)
    }

    companion object {
        const val CACHE_ONLY: Int = 1
        const val NETWORK_FIRST: Int = 2
        const val CACHE_AND_NETWORK: Int = 3
        const val CACHE_FIRST: Int = 4

    }
}

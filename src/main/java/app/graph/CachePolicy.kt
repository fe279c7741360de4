/*
 * Sealed cache policies. Every subclass inherits the same fetchStrategy, CACHE_FIRST, because none
 * of them overrides it.
 */
package app.graph

sealed class CachePolicy {
    val fetchStrategy : FetchStrategyConfig = FetchStrategy.FetchStrategies.CACHE_FIRST

class NoCachePolicy : CachePolicy()

class CacheOnlyPolicy : CachePolicy()

class DefaultCachePolicy : CachePolicy() {

    companion object {
        val DEFAULT: DefaultCachePolicy = DefaultCachePolicy()
    }
}
}

/*
 * Holds retry settings (attempt limit, initial delay, backoff multiplier and a predicate on
 * results) plus an atomic attempt counter that starts at zero.
 */
package app.graph

import com.shopify.graphql.support.AbstractResponse
import java.util.concurrent.atomic.AtomicInteger

class RetryPolicy<T : AbstractResponse<T>>(
    private val maxAttempts: Int,
    private val initialDelayMillis: Long,
    private val backoffMultiplier: Float,
    private val retryPredicate: (GraphResult<out T>) -> Boolean
) {
    private val attemptCount: AtomicInteger = AtomicInteger(0)
}

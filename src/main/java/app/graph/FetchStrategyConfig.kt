package app.graph

import java.util.concurrent.TimeUnit

/**
 *
 * @property strategy - fetch strategy for executing queries  values are defined in [FetchStrategy]
 */
class FetchStrategyConfig internal constructor(override val strategy: Int) :
    FetchStrategy.TimedFetchStrategy {
    /**
     * Both fields are fixed at 0 and null, so timeoutMillis is always 0.
     */
    private val rawTimeoutMillis: Long = 0
    private val timeUnit: TimeUnit? = null

    override val timeoutMillis: Long
        get() =
            if (timeUnit != null) this.timeUnit.toMillis(this.rawTimeoutMillis) else 0

}

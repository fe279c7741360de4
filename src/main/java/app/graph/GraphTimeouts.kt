/*
 * Millisecond timeouts: short is 10000 and long is 20000, read by GraphClient.Builder. maxRetries
 * is zero.
 */
package app.graph

import java.util.concurrent.TimeUnit

object GraphTimeouts {
    val shortTimeoutMillis: Long
    val longTimeoutMillis: Long
    const val maxRetries: Int = 0

    init {
        val seconds = TimeUnit.SECONDS
        shortTimeoutMillis = seconds.toMillis(10)
        longTimeoutMillis = seconds.toMillis(20)
    }
}

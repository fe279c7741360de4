/*
 * Debug-logs the message of any non-null Throwable it is called with and ignores null.
 */
package app.checkout

import android.util.Log

object QuantityObserverFailureLogger : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            Log.d("OMFCartQuantityManager", "quantityObserverJob Failed : ${error.message}")
        }
    }
}

/*
 * A Runnable that asks a PlayBillingWrapper for the purchase history of each of its product types,
 * passing the listener as the callback. CrashShieldHandler guards the call, keyed on the wrapper
 * class.
 */
package app.reflect

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.ArrayList

class PurchaseHistoryTask(
    val client: PlayBillingWrapper,
    historyListener: PurchaseHistoryListener
) : Runnable {
    val historyListener: Runnable = historyListener

    override fun run() {
        val client = client
        val historyListener = historyListener
        if (CrashShieldHandler.isObjectCrashing(PlayBillingWrapper::class.java)) {
            return
        }
        try {
            // The list is copied first, so the query works on a snapshot of the product types.
            client.queryPurchaseHistory(ArrayList(client.productTypes), historyListener)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, PlayBillingWrapper::class.java)
        }
    }
}

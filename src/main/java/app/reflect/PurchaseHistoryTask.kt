package app.reflect

import crashguard.ExceptionGuard
import java.util.ArrayList

class PurchaseHistoryTask(
    val client: PlayBillingWrapper,
    historyListener: PurchaseHistoryListener
) : Runnable {
    val historyListener: Runnable = historyListener

    override fun run() {
        val client = client
        val historyListener = historyListener
        if (ExceptionGuard.isDisabled(PlayBillingWrapper::class.java)) {
            return
        }
        try {
            client.queryPurchaseHistory(ArrayList(client.productTypes), historyListener)
        } catch (t: Throwable) {
            ExceptionGuard.handleThrowable(PlayBillingWrapper::class.java, t)
        }
    }
}

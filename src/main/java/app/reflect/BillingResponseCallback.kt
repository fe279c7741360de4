package app.reflect

/**
 * Runs once the current purchases were read: logs what was found.
 */
class BillingResponseCallback : Runnable {
    override fun run() {
        PurchaseTracker.flushPurchaseCache()
    }
}

package app.reflect

/**
 * Runs once the purchase history was read: logs what it found.
 */
class PurchaseHistoryListener : Runnable {
    override fun run() {
        PurchaseTracker.flushPurchaseCache()
    }
}

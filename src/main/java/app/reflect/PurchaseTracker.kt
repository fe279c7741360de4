/*
 * Queries purchases through the Play Billing library when that library is present, and logs the
 * purchases that were collected. queryPurchases lazily creates one shared PlayBillingWrapper while
 * holding a lock on its companion. Then, only if the billing service reports that it is connected,
 * it either sends a history query through the wrapper's service request path or queries current
 * purchases with a BillingResponseCallback. flushPurchaseCache passes the wrapper's purchase
 * details and sku details to PurchaseCache.logPurchases and then empties the purchase details.
 * CrashShieldHandler guards each step, so a failure is recorded and the call returns quietly.
 */
package app.reflect

import android.content.Context
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object PurchaseTracker {
    @JvmStatic
    fun queryPurchases(context: Context) {
        if (CrashShieldHandler.isObjectCrashing(PurchaseTracker::class.java)) {
            return
        }
        try {
            // If the billing library class cannot be loaded, nothing is queried.
            if (ReflectionUtils.getClassSafely("com.android.billingclient.api.Purchase") == null) {
                return
            }

            // Creates the wrapper once, later calls reuse it
            val currentClient: PlayBillingWrapper? = synchronized(PlayBillingWrapper.Companion) {
                val initialized = if (!CrashShieldHandler.isObjectCrashing(PlayBillingWrapper::class.java)) {
                    try {
                        PlayBillingWrapper.initialized
                    } catch (t: Throwable) {
                        CrashShieldHandler.handleThrowable(t, PlayBillingWrapper::class.java)
                        null
                    }
                } else {
                    null
                }
                // The flag is read, and set after createInstance, inside the same lock, so
                // concurrent callers cannot create the wrapper twice.
                if (initialized!!.get()) {
                    PlayBillingWrapper.getInstance()
                } else {
                    PlayBillingWrapper.Companion.createInstance(context)
                    val flag = if (!CrashShieldHandler.isObjectCrashing(PlayBillingWrapper::class.java)) {
                        try {
                            PlayBillingWrapper.initialized
                        } catch (t: Throwable) {
                            CrashShieldHandler.handleThrowable(t, PlayBillingWrapper::class.java)
                            null
                        }
                    } else {
                        null
                    }
                    flag!!.set(true)
                    PlayBillingWrapper.getInstance()
                }
            }
            // getInstance can still give null, and then no query is made.
            if (currentClient == null) {
                return
            }

            // Without a connected service the call does nothing; no retry is scheduled here.
            if (PlayBillingWrapper.Companion.isServiceConnected().get()) {
                // PurchaseCache chooses between a history query and a query of current purchases.
                if (PurchaseCache.isHistoryQueryEnabled()) {
                    val listener = PurchaseHistoryListener()
                    if (!CrashShieldHandler.isObjectCrashing(currentClient)) {
                        try {
                            currentClient.executeServiceRequest(PurchaseHistoryTask(currentClient, listener))
                        } catch (t: Throwable) {
                            CrashShieldHandler.handleThrowable(t, currentClient)
                        }
                    }
                } else {
                    currentClient.queryPurchase(BillingResponseCallback())
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, PurchaseTracker::class.java)
        }
    }

    fun flushPurchaseCache() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val purchaseDetails = PlayBillingWrapper.Companion.purchaseDetails()
            val skuDetails = if (!CrashShieldHandler.isObjectCrashing(PlayBillingWrapper::class.java)) {
                try {
                    PlayBillingWrapper.skuDetails
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(t, PlayBillingWrapper::class.java)
                    null
                }
            } else {
                null
            }
            PurchaseCache.logPurchases(purchaseDetails, skuDetails)
            // The details are cleared only after logging succeeds, so if logPurchases throws they
            // are kept for the next flush.
            PlayBillingWrapper.Companion.purchaseDetails().clear()
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }
}

package app.reflect

import android.content.Context
import crashguard.ExceptionGuard

object PurchaseTracker {
    @JvmStatic
    fun queryPurchases(context: Context) {
        if (ExceptionGuard.isDisabled(PurchaseTracker::class.java)) {
            return
        }
        try {
            if (ReflectionUtils.findClass("com.android.billingclient.api.Purchase") == null) {
                return
            }

            // Creates the wrapper once, later calls reuse it
            val currentClient: PlayBillingWrapper? = synchronized(PlayBillingWrapper.Companion) {
                val initialized = if (!ExceptionGuard.isDisabled(PlayBillingWrapper::class.java)) {
                    try {
                        PlayBillingWrapper.initialized
                    } catch (t: Throwable) {
                        ExceptionGuard.handleThrowable(PlayBillingWrapper::class.java, t)
                        null
                    }
                } else {
                    null
                }
                if (initialized!!.get()) {
                    PlayBillingWrapper.getInstance()
                } else {
                    PlayBillingWrapper.Companion.createInstance(context)
                    val flag = if (!ExceptionGuard.isDisabled(PlayBillingWrapper::class.java)) {
                        try {
                            PlayBillingWrapper.initialized
                        } catch (t: Throwable) {
                            ExceptionGuard.handleThrowable(PlayBillingWrapper::class.java, t)
                            null
                        }
                    } else {
                        null
                    }
                    flag!!.set(true)
                    PlayBillingWrapper.getInstance()
                }
            }
            if (currentClient == null) {
                return
            }

            if (PlayBillingWrapper.Companion.isServiceConnected().get()) {
                if (PurchaseCache.isHistoryQueryEnabled()) {
                    val listener = PurchaseHistoryListener()
                    if (!ExceptionGuard.isDisabled(currentClient)) {
                        try {
                            currentClient.executeServiceRequest(PurchaseHistoryTask(currentClient, listener))
                        } catch (t: Throwable) {
                            ExceptionGuard.handleThrowable(currentClient, t)
                        }
                    }
                } else {
                    currentClient.queryPurchase(BillingResponseCallback())
                }
            }
        } catch (t: Throwable) {
            ExceptionGuard.handleThrowable(PurchaseTracker::class.java, t)
        }
    }

    fun flushPurchaseCache() {
        if (ExceptionGuard.isDisabled(this)) {
            return
        }
        try {
            val purchaseDetails = PlayBillingWrapper.Companion.purchaseDetails()
            val skuDetails = if (!ExceptionGuard.isDisabled(PlayBillingWrapper::class.java)) {
                try {
                    PlayBillingWrapper.skuDetails
                } catch (t: Throwable) {
                    ExceptionGuard.handleThrowable(PlayBillingWrapper::class.java, t)
                    null
                }
            } else {
                null
            }
            PurchaseCache.logPurchases(purchaseDetails, skuDetails)
            PlayBillingWrapper.Companion.purchaseDetails().clear()
        } catch (t: Throwable) {
            ExceptionGuard.handleThrowable(this, t)
        }
    }
}

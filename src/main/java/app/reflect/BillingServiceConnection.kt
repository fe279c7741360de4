package app.reflect

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import core.DraggableState
import crashguard.ExceptionGuard

class BillingServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context = DraggableState.getApplicationContext()
        var billingService: Any? = null
        if (!ExceptionGuard.isDisabled(InAppBillingReflector::class.java)) {
            try {
                // Turns the binder into the billing service interface through its stub
                billingService = InAppBillingReflector.invokeMethod(
                    context,
                    "com.android.vending.billing.IInAppBillingService\$Stub",
                    "asInterface",
                    null,
                    service
                )
            } catch (t: Throwable) {
                ExceptionGuard.handleThrowable(InAppBillingReflector::class.java, t)
            }
        }
        BillingState.billingService = billingService
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}

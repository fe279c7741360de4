/*
 * Receives the binder of a bound in-app billing service, turns it into the service interface by
 * reflection and stores it in BillingState.billingService for other code to read. If the reflector
 * is already marked as crashing, or the conversion fails, null is stored instead, and a disconnect
 * leaves the stored value unchanged.
 */
package app.reflect

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class BillingServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context = FacebookSdk.getApplicationContext()
        var billingService: Any? = null
        if (!CrashShieldHandler.isObjectCrashing(InAppBillingReflector::class.java)) {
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
                CrashShieldHandler.handleThrowable(t, InAppBillingReflector::class.java)
            }
        }
        // This is assigned on every connection, so a failed conversion replaces an earlier service
        // with null.
        BillingState.billingService = billingService
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}

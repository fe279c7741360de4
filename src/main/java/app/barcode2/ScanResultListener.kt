/*
 * Adapts a Tasks success callback to ScanResultHandler, forwarding the raw result unchanged.
 */
package app.barcode2

import com.google.android.gms.tasks.OnSuccessListener

class ScanResultListener(
    private val callback: ScanResultHandler,
) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        callback.invoke(result)
    }
}

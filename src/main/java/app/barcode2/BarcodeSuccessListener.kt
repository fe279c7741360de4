/*
 * Adapts a Tasks success callback to BarcodeListHandler, forwarding the raw result unchanged.
 */
package app.barcode2

import com.google.android.gms.tasks.OnSuccessListener

class BarcodeSuccessListener(
    private val callback: BarcodeListHandler,
) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        callback.invoke(result)
    }
}

package app.barcode2

import vg.h_2

/**
 * Hands the untyped scan result to the handler, which casts it.
 */
class BarcodeSuccessListener(
    private val callback: BarcodeListHandler,
) : h_2<Any> {
    override fun a(result: Any?) {
        callback.invoke(result)
    }
}

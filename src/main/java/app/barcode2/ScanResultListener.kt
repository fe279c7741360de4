package app.barcode2

import vg.h_2

class ScanResultListener(
    private val callback: ScanResultHandler,
) : h_2<Any> {
    override fun a(result: Any?) {
        callback.invoke(result)
    }
}

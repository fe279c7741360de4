package app.barcode2

import w1.n1_2
import xl.a_2

class BarcodeResultHandler(
    private val barcodeState: n1_2<String>,
    private val onBarcode: (String) -> Unit,
) : (List<a_2>) -> Unit {
    override fun invoke(barcodes: List<a_2>) {
        // Every barcode with a value overwrites the state, so the last one wins. The callback runs
        // once for each barcode.
        barcodes.forEach { barcode ->
            barcode.a.b()?.let { value ->
                barcodeState.value = value
                onBarcode(value)
            }
        }
    }
}

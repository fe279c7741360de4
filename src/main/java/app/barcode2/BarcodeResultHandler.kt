/*
 * Feeds each detected barcode's display value, in list order, into the Compose state and the
 * onBarcode callback, skipping barcodes that have no display value.
 */
package app.barcode2

import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.barcode.common.Barcode

class BarcodeResultHandler(
    private val barcodeState: MutableState<String>,
    private val onBarcode: (String) -> Unit,
) : (List<Barcode>) -> Unit {
    override fun invoke(barcodes: List<Barcode>) {
        barcodes.forEach { barcode ->
            barcode.displayValue?.let { value ->
                barcodeState.value = value
                onBarcode(value)
            }
        }
    }
}

/*
 * Casts the scanner's untyped success result to a barcode list and passes non-empty lists to the
 * analyzer's onBarcodesDetected; empty lists are only logged.
 */
package app.barcode2

import logging.Logger
import com.google.mlkit.vision.barcode.common.Barcode

class BarcodeListHandler(
    private val analyzer: BarcodeImageAnalyzer,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val barcodes = result as List<Barcode>
        if (barcodes.isNotEmpty()) {
            analyzer.onBarcodesDetected(barcodes)
        } else {
            Logger.log("analyze: No barcode Scanned")
        }
    }
}

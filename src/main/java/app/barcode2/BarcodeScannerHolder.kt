/*
 * Holds one default-option barcode scanner client, created on first access to the object and
 * shared by every caller, such as the URI scan.
 */
package app.barcode2

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning

object BarcodeScannerHolder {
    val scanner: BarcodeScanner

    init {
        scanner = BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().build()
        )
    }
}

/*
 * Scans a barcode from an image at a URI using the shared scanner. scan() only starts the task and
 * returns; on success, ScanResultListener passes the result to ScanResultHandler, which calls the
 * callback through ScanStringCallback. Errors while loading or submitting the image show a toast
 * and are logged.
 */
package app.barcode2

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.common.InputImage
import logging.Logger
import theme.omniful.hachiko.R
import app.util.ImageFileLoader

class ScanFromUriCoroutine(
    private val context: Context,
    private val uri: Uri,
    private val callback: (String) -> Unit
) {
    fun scan() {
        val scanner = BarcodeScannerHolder.scanner
        val scanStringCallback = ScanStringCallback(callback)
        try {
            // Reading the image from the URI can throw, for example when the content cannot be
            // opened; that case lands in the catch below.
            val image = InputImage.fromFilePath(context, uri)
            val task = scanner.process(image)
            val handler = ScanResultHandler(context, scanStringCallback)
            val listener = ScanResultListener(handler)
            // Both listeners are registered without an executor, so they run on the main thread.
            task.addOnSuccessListener(listener)
            task.addOnFailureListener(BarcodeFailureListener())
        } catch (e: Exception) {
            e.printStackTrace()
            ImageFileLoader.showToast(
                context,
                context.getString(R.string.failed_to_scan)
            )
            Logger.log("BarcodeAnalyser: Something went wrong ${e.message}")
        }
    }

    /**
     * Forwards each scanned value to the callback.
     */
    class ScanStringCallback(
        private val callback: (String) -> Unit
    ) : (String) -> Unit {
        override fun invoke(result: String) {
            callback(result)
        }
    }
}

package app.barcode2

import com.google.android.gms.tasks.OnFailureListener
import logging.Logger

/**
 * Logs a scan task that failed. Nothing is delivered to the caller for it.
 */
class BarcodeFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger.log("BarcodeAnalyser: Something went wrong ${e.message}")
    }
}

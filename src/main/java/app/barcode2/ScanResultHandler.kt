/*
 * Casts the scanner's untyped success result to a barcode list and passes only the first barcode's
 * raw value to the callback, ignoring any others. When the list is empty, it shows a toast
 * instead.
 */
package app.barcode2

import android.content.Context
import theme.omniful.hachiko.R
import app.util.ImageFileLoader
import com.google.mlkit.vision.barcode.common.Barcode

class ScanResultHandler(
    private val context: Context,
    onResult: ScanFromUriCoroutine.ScanStringCallback,
) : (Any?) -> Unit {
    private val onResult: (String) -> Unit = onResult

    override fun invoke(result: Any?) {
        val images = result as List<Barcode>
        val iterator = images.iterator()
        if (iterator.hasNext()) {
            // The raw value is asserted non-null, so it must be present on the first barcode.
            val content = iterator.next().rawValue!!
            onResult(content)
        } else {
            // This branch is reached only when no barcode was found.
            if (images.isEmpty()) {
                ImageFileLoader.showToast(
                    context,
                    context.getString(R.string.the_qr_code_is_empty)
                )
            }
        }
    }
}

/*
 * Opens the system photo picker restricted to images each time it is invoked; the list of chosen
 * URIs goes to the callback registered with the launcher.
 */
package review

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class CouponRow(
    val callback: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
) : Function0<Unit> {
    override fun invoke() {
        val styleBuilder = PickVisualMediaRequest.Builder()
        styleBuilder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
        val styleConfigs = styleBuilder.build()

        callback.launch(styleConfigs)
    }
}

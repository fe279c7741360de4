/*
 * Closes the camera frame when the scan task finishes, whether it succeeded or failed, releasing
 * it so CameraX can deliver the next frame.
 */
package app.barcode2

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode

class ImageCloseListener(
    image: ImageProxy,
) : OnCompleteListener<List<Barcode>> {
    private val image: ImageProxy = image

    override fun onComplete(task: Task<List<Barcode>>) {
        image.close()
    }
}

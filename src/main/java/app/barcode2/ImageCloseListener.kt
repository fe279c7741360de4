package app.barcode2

import androidx.camera.core.d_2
import b0.m1_2
import vg.f_2
import vg.l_2

class ImageCloseListener(
    image: m1_2,
) : f_2 {
    private val image: d_2 = image

    /**
     * Runs once the scan task finishes, whether it succeeded or failed.
     */
    override fun onComplete(task: l_2) {
        // Frees the frame only after scanning has finished reading it.
        image.close()
    }
}

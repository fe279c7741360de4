package app.barcode2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.SystemClock
import b0.h0_2
import b0.m1_2
import java.util.concurrent.TimeUnit
import r6.l_2
import vg.n_2
import xl.a_2

@SuppressLint("UnsafeOptInUsageError")
class BarcodeImageAnalyzer(
    onBarcodesDetected: BarcodeResultHandler,
) : h0_2.a_2 {

    val onBarcodesDetected: (List<a_2>) -> Unit = onBarcodesDetected

    private var lastAnalyzedTime: Long = 0

    /**
     * Runs at most one scan per second. Frames that arrive sooner are closed at once and never
     * scanned.
     */
    override fun a(imageProxy: m1_2) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastAnalyzedTime >= TimeUnit.SECONDS.toMillis(1)) {
            // The throttle clock restarts even when no image could be taken from the frame.
            imageProxy.H0()?.let { image ->
                vl.b_2.a_2()
                val barcodeScanner = n3.h_2.a(
                    vl.b_2(0)
                )
                val rotationDegrees = imageProxy.D.d()
                val elapsedRealtime = SystemClock.elapsedRealtime()
                am.a_2.c(rotationDegrees)
                nf.k_2.a(
                    "Only JPEG and YUV_420_888 are supported now",
                    image.format == 256 || image.format == 35
                )

                // Convert the camera frame into a scanner input image
                val planes = image.planes
                val imageToProcess: am.a_2
                val limit: Int
                // The JPEG path decodes to a bitmap and applies the rotation to the pixels.
                if (image.format == 256) {
                    limit = image.planes[0].buffer.limit()
                    nf.k_2.a("Only JPEG is supported now", image.format == 256)
                    val jpegPlanes = image.planes
                    if (jpegPlanes == null || jpegPlanes.size != 1) {
                        throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
                    }
                    val buffer = jpegPlanes[0].buffer
                    // The buffer is rewound so the whole encoded image is copied, even if it was
                    // read before.
                    buffer.rewind()
                    val remaining = buffer.remaining()
                    val bytes = ByteArray(remaining)
                    buffer.get(bytes)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining)
                    val width = bitmap.width
                    val height = bitmap.height
                    // A rotation of 0 only copies the bitmap. Other angles rotate it with
                    // filtering.
                    val rotatedBitmap = if (rotationDegrees == 0) {
                        Bitmap.createBitmap(bitmap, 0, 0, width, height)
                    } else {
                        val matrix = Matrix()
                        matrix.postRotate(rotationDegrees.toFloat())
                        Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                    }
                    imageToProcess = am.a_2(rotatedBitmap)
                } else {
                    // YUV planes are rewound so the scanner reads each one from its start.
                    for (plane in planes) {
                        if (plane.buffer != null) {
                            plane.buffer.rewind()
                        }
                    }
                    val width = image.width
                    val height = image.height
                    imageToProcess = am.a_2(image, width, height, rotationDegrees)
                    // Assumes the Y plane holds one byte per pixel, with U and V adding half
                    // again. A limit of 307200 gives 460800.
                    limit = image.planes[0].buffer.limit() * 3 / 2
                }
                am.a_2.d(image.format, 5, image.height, image.width, limit, rotationDegrees, elapsedRealtime)

                val task = barcodeScanner.m(imageToProcess)
                val successListener = BarcodeSuccessListener(BarcodeListHandler(this))
                val executor = n_2.a
                // Success and failure listeners use the same executor.
                task.f(executor, successListener)
                task.d(executor, l_2())
                // Only this listener closes a frame that was sent for scanning.
                task.c(ImageCloseListener(imageProxy))
            }
            lastAnalyzedTime = currentTime
        } else {
            imageProxy.close()
        }
    }
}

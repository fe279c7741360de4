/*
 * Runs barcode detection on CameraX frames, scanning at most one frame per second and closing the
 * rest at once. A scanned frame becomes an ML Kit input image: a JPEG frame is decoded and rotated
 * upright, and a YUV frame is passed on with its rotation. A new scanner client processes it, and
 * the result flows through BarcodeSuccessListener and BarcodeListHandler back to
 * onBarcodesDetected on the main thread, while completion listeners close the frame and the
 * scanner.
 */
package app.barcode2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.TimeUnit

@SuppressLint("UnsafeOptInUsageError")
class BarcodeImageAnalyzer(
    onBarcodesDetected: BarcodeResultHandler,
) : ImageAnalysis.Analyzer {

    /**
     * Public so BarcodeListHandler can call it; the handler passed in is already a barcode-list
     * function, so it is stored unchanged.
     */
    val onBarcodesDetected: (List<Barcode>) -> Unit = onBarcodesDetected

    private var lastAnalyzedTime: Long = 0

    override fun analyze(imageProxy: ImageProxy) {
        val currentTime = System.currentTimeMillis()
        // Since lastAnalyzedTime starts at 0, the first frame always passes. After a scan at 5000
        // ms, a frame at 5500 ms goes to the else branch, and one at 6000 ms is scanned.
        if (currentTime - lastAnalyzedTime >= TimeUnit.SECONDS.toMillis(1)) {
            imageProxy.image?.let { image ->
                val barcodeScanner = BarcodeScanning.getClient(
                    BarcodeScannerOptions.Builder().build()
                )
                val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                // Any frame format other than the two the message names throws here.
                require(image.format == 256 || image.format == 35) {
                    "Only JPEG and YUV_420_888 are supported now"
                }

                // Convert the camera frame into a scanner input image
                val planes = image.planes
                val imageToProcess: InputImage
                val limit: Int
                if (image.format == 256) {
                    limit = image.planes[0].buffer.limit()
                    require(image.format == 256) { "Only JPEG is supported now" }
                    val jpegPlanes = image.planes
                    if (jpegPlanes == null || jpegPlanes.size != 1) {
                        throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
                    }
                    val buffer = jpegPlanes[0].buffer
                    // Rewinds so the whole JPEG is copied from position 0, even if the buffer was
                    // read before.
                    buffer.rewind()
                    val remaining = buffer.remaining()
                    val bytes = ByteArray(remaining)
                    buffer.get(bytes)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining)
                    val width = bitmap.width
                    val height = bitmap.height
                    val rotatedBitmap = if (rotationDegrees == 0) {
                        Bitmap.createBitmap(bitmap, 0, 0, width, height)
                    } else {
                        val matrix = Matrix()
                        matrix.postRotate(rotationDegrees.toFloat())
                        // The rotation is applied to the pixels, so a 640x480 frame at 90 degrees
                        // becomes a 480x640 bitmap; the input image below therefore uses rotation
                        // 0.
                        Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                    }
                    imageToProcess = InputImage.fromBitmap(rotatedBitmap, 0)
                } else {
                    for (plane in planes) {
                        if (plane.buffer != null) {
                            plane.buffer.rewind()
                        }
                    }
                    val width = image.width
                    val height = image.height
                    // The YUV frame is passed directly, and ML Kit applies rotationDegrees itself.
                    imageToProcess = InputImage.fromMediaImage(image, rotationDegrees)
                    limit = image.planes[0].buffer.limit() * 3 / 2
                }

                val task = barcodeScanner.process(imageToProcess)
                val successListener = BarcodeSuccessListener(BarcodeListHandler(this))
                val executor = TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor, successListener)
                task.addOnFailureListener(executor, BarcodeFailureListener())
                // The frame is closed only when the scan finishes, whether it succeeds or fails;
                // with keep-only-latest backpressure, CameraX gives the analyzer no newer frame
                // until then.
                task.addOnCompleteListener(ImageCloseListener(imageProxy))
                task.addOnCompleteListener { barcodeScanner.close() }
            }
            lastAnalyzedTime = currentTime
        } else {
            // Skipped frames must be closed here, or CameraX stops delivering new ones.
            imageProxy.close()
        }
    }
}

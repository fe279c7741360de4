/*
 * Sets up the camera when run: it builds a preview use case bound to the PreviewView and stores it
 * in Compose state. It then gets the camera provider and builds an analysis use case that runs
 * BarcodeImageAnalyzer on cameraExecutor. Finally it replaces any bound use cases with these two
 * and sets the torch. Detected values reach barcodeValue and setBarcode through
 * BarcodeResultHandler.
 */
package app.barcode2

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutorService

class CameraPreviewTask(
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraSelector: CameraSelector,
    private val torchEnabled: Boolean,
    private val previewView: PreviewView,
    private val preview: MutableState<Preview>,
    private val barcodeValue: MutableState<String>,
    private val setBarcode: (String) -> Unit,
    private val cameraExecutor: ExecutorService,
) : Runnable {
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> = cameraProviderFuture

    override fun run() {
        val previewUseCaseBuilder = Preview.Builder()

        val builtPreviewUseCase = previewUseCaseBuilder.build()
        builtPreviewUseCase.setSurfaceProvider(previewView.surfaceProvider)
        preview.value = builtPreviewUseCase

        // get() blocks until the provider future has completed.
        val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider

        val imageAnalyzer = BarcodeImageAnalyzer(BarcodeResultHandler(barcodeValue, setBarcode))

        val analysisUseCaseBuilder = ImageAnalysis.Builder()
        analysisUseCaseBuilder
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)

        val analysisUseCase = analysisUseCaseBuilder.build()

        // Attach the analyzer and its executor to the analysis use case
        analysisUseCase.setAnalyzer(cameraExecutor, imageAnalyzer)

        try {
            // Unbinding first clears use cases from any earlier run, so binding the new pair does
            // not conflict with them.
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview.value,
                analysisUseCase
            )
            // The torch is set only on cameras that report a flash unit; binding errors are only
            // logged below.
            if (camera.cameraInfo.hasFlashUnit()) {
                camera.cameraControl.enableTorch(torchEnabled)
            }
        } catch (e: Exception) {
            Log.d("TAG", "CameraPreview: ${e.localizedMessage}")
        }

    }
}

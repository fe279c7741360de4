package app.barcode2

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import b0.g0_2
import b0.h0_2
import b0.h1_2
import b0.r_2
import e0.b1_2
import e0.e1_2
import e0.s1_2
import e0.v1_2
import java.util.concurrent.ExecutorService
import p0.k_2
import q0.m_2
import w1.n1_2

class CameraPreviewTask(
    cameraProviderFuture: h0.b_2,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraSelector: r_2,
    private val torchEnabled: Boolean,
    private val previewView: m_2,
    private val preview: n1_2<h1_2>,
    private val barcodeValue: n1_2<String>,
    private val setBarcode: (String) -> Unit,
    private val cameraExecutor: ExecutorService,
) : Runnable {
    private val cameraProviderFuture: gi.d_2 = cameraProviderFuture

    override fun run() {
        // The preview is stored in state before binding, and binding reads it back from that
        // state.
        val previewUseCaseBuilder = h1_2.a_2()

        val previewBuilderConfig = v1_2(s1_2.O(previewUseCaseBuilder.a))
        e1_2.M(previewBuilderConfig)

        val builtPreviewUseCase = h1_2(previewBuilderConfig)
        builtPreviewUseCase.F(previewView.surfaceProvider)
        preview.value = builtPreviewUseCase

        // Blocks until the camera provider future has completed.
        val cameraProvider = cameraProviderFuture.get() as k_2

        val imageAnalyzer = BarcodeImageAnalyzer(BarcodeResultHandler(barcodeValue, setBarcode))

        val analysisUseCaseBuilder = h0_2.c_2()
        analysisUseCaseBuilder
            .a.R(b1_2.H, 0)

        val analysisBuilderConfig = b1_2(s1_2.O(analysisUseCaseBuilder.a))
        e1_2.M(analysisBuilderConfig)

        val analysisUseCase = h0_2(analysisBuilderConfig)

        // Attach the analyzer and its executor to the analysis use case
        synchronized(analysisUseCase.o) {
            val analyzerHolder = analysisUseCase.n
            val wrappedAnalyzer = g0_2(imageAnalyzer)
            synchronized(analyzerHolder.r) {
                analyzerHolder.a = wrappedAnalyzer
                analyzerHolder.g = cameraExecutor
            }
            // o() runs only when no analyzer was set before this one.
            if (analysisUseCase.p == null) {
                analysisUseCase.o()
            }
            analysisUseCase.p = imageAnalyzer
        }

        try {
            cameraProvider.c()
            val camera = cameraProvider.a(
                lifecycleOwner,
                cameraSelector,
                preview.value,
                analysisUseCase
            )
            // The torch setting is applied only after binding succeeds. A binding failure is
            // logged and swallowed, and the stored preview stays in place.
            if (camera.c.P.i()) {
                camera.c.O.e(torchEnabled)
            }
        } catch (e: Exception) {
            Log.d("TAG", "CameraPreview: ${e.localizedMessage}")
        }

    }
}

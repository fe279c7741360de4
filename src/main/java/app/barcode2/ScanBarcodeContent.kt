package app.barcode2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.theme.AppColors
import java.util.concurrent.Executors
import permission.dialogs.CameraPermissionTexts
import permission.dialogs.PermissionRationaleContent

/**
 * Scans barcodes and QR codes with the back camera and hands each value read to [onBarcode]; a
 * code can also be read from an image picked from the gallery. The camera permission is asked for
 * on first composition, and while it is refused the rationale is shown instead of the camera.
 *
 * [enabled] is true while the caller is busy with a value it was given: a progress indicator
 * covers the camera and the values read meanwhile are dropped, so one code is not handled twice.
 */
@Composable
fun ScanBarcodeContent(
    enabled: Boolean,
    onBarcode: (String) -> Unit,
) {
    val context = LocalContext.current
    val busy by rememberUpdatedState(enabled)
    val deliver by rememberUpdatedState(onBarcode)
    val onScanned: (String) -> Unit = { value -> if (!busy) deliver(value) }

    var permissionGranted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        )
    }
    var permissionRefused by remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        permissionGranted = granted
        permissionRefused = !granted
    }
    LaunchedEffect(Unit) {
        if (!permissionGranted) permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        // A closed picker gives no uri and reads nothing.
        if (uri != null) ScanFromUriCoroutine(context, uri, onScanned).scan()
    }
    var torchEnabled by remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (permissionGranted) {
            // The camera is bound again when the torch is switched, as the binding applies it.
            key(torchEnabled) {
                CameraPreview(torchEnabled = torchEnabled, onBarcode = onScanned)
            }
        } else if (permissionRefused) {
            val activity = context as? Activity
            // Without a rationale to show, the user has refused the permission for good.
            val permanentlyDenied = activity?.let {
                !ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.CAMERA)
            } == true
            Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
                PermissionRationaleContent(
                    texts = CameraPermissionTexts(),
                    context = context,
                    permanentlyDenied = permanentlyDenied,
                    onPrimaryClick = {
                        context.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null)
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    },
                    onSecondaryClick = { permissionLauncher.launch(Manifest.permission.CAMERA) },
                    onLater = { permissionRefused = false },
                )
            }
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 32.dp)
        ) {
            IconButton(onClick = { galleryLauncher.launch("image/*") }) {
                Icon(
                    imageVector = Icons.Filled.PhotoLibrary,
                    contentDescription = "Gallery",
                    tint = Color.White,
                )
            }
            if (permissionGranted) {
                IconButton(onClick = { torchEnabled = !torchEnabled }) {
                    Icon(
                        imageVector = if (torchEnabled) Icons.Filled.FlashOn else Icons.Filled.FlashOff,
                        contentDescription = "Torch",
                        tint = Color.White,
                    )
                }
            }
        }

        if (enabled) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary,
            )
        }
    }
}

/**
 * The back camera's preview, with every frame offered to the barcode analyzer on its own thread.
 */
@Composable
private fun CameraPreview(
    torchEnabled: Boolean,
    onBarcode: (String) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val barcodeValue = remember { mutableStateOf("") }
    val preview = remember { mutableStateOf(Preview.Builder().build()) }
    val cameraExecutor = remember { Executors.newSingleThreadExecutor() }
    DisposableEffect(Unit) {
        onDispose { cameraExecutor.shutdown() }
    }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { viewContext ->
            val previewView = PreviewView(viewContext)
            val cameraProviderFuture = ProcessCameraProvider.getInstance(viewContext)
            // Binding waits for the camera provider and then runs on the main thread.
            cameraProviderFuture.addListener(
                CameraPreviewTask(
                    cameraProviderFuture = cameraProviderFuture,
                    lifecycleOwner = lifecycleOwner,
                    cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
                    torchEnabled = torchEnabled,
                    previewView = previewView,
                    preview = preview,
                    barcodeValue = barcodeValue,
                    setBarcode = onBarcode,
                    cameraExecutor = cameraExecutor,
                ),
                ContextCompat.getMainExecutor(viewContext)
            )
            previewView
        },
    )
}

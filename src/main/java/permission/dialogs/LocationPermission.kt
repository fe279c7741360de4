/*
 * Requests fine location whenever requestKey changes to a non-zero value and routes the result to
 * onGranted or onDenied, first recording a denial in PermissionViewModel when recordDenial is
 * true. Entries in that view model's list produce the rationale dialogs drawn at the end.
 */
package permission.dialogs

import android.app.Activity

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.ActivityCompat
import androidx.hilt.navigation.compose.hiltViewModel

import app.notification.LOCATION_PERMISSIONS
import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import kotlinx.coroutines.launch

@Composable
fun RequestLocationPermission(
    activity: Activity?,
    requestKey: Int = 0,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    recordDenial: Boolean = true
) {
    val permissionViewModel = hiltViewModel<PermissionViewModel>()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { perms ->
        val allGranted = perms[android.Manifest.permission.ACCESS_FINE_LOCATION] == true
        // Only the fine-location entry decides success, so a result granting other requested
        // permissions without fine location takes the denial path.
        if (allGranted) {
            // onGranted runs in a coroutine of the remembered scope, which is cancelled once this
            // composable leaves the composition.
            scope.launch { GrantedCallbackRunner(onGranted).run() }
        } else {
            if (recordDenial) {
                permissionViewModel.addPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
            }
            onDenied()
        }
    }
    // A non-zero key starts the permission request.
    LaunchedEffect(requestKey) {
        // The effect restarts only on a key change: moving from 0 to 1 and then to 2 launches
        // twice, while recomposing with 1 again does not.
        if (requestKey != 0) launcher.launch(LOCATION_PERMISSIONS)
    }
    // Each fine-location entry, newest first, draws its own dialog; with a null activity it is
    // never marked permanent and the settings action does nothing.
    permissionViewModel.permissions.reversed().forEach { permission ->
        if (permission == android.Manifest.permission.ACCESS_FINE_LOCATION) {
            // Without a rationale to show, the user has denied the permission for good.
            val permanentlyDenied = activity?.let { !ActivityCompat.shouldShowRequestPermissionRationale(it, permission) } == true
            PermissionDialog(
                onDismiss = permissionViewModel::dismissDialog,
                properties = DialogProperties(),
                permanentlyDenied = permanentlyDenied,
                onClick = {
                    permissionViewModel.dismissDialog()
                    launcher.launch(arrayOf(permission))
                },
                onPrimaryClick = {
                    permissionViewModel.dismissDialog()
                    activity?.let { openAppSettings(it) }
                },
                onLater = { permissionViewModel.dismissDialog() }
            )
        }
    }
}

package permission.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Explains why a permission is needed after the user declined it. While the decline is not
 * permanent the action asks again through [onClick]; once it is, the action opens the app
 * settings through [onPrimaryClick]. [onLater] closes the dialog without either; [onDismiss] runs
 * on a back press or a tap outside.
 */
@Composable
fun PermissionDialog(
    onDismiss: () -> Unit,
    permissionTexts: PermissionTexts = LocationPermissionTexts(),
    properties: DialogProperties = DialogProperties(),
    permanentlyDenied: Boolean,
    onClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    onLater: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss, properties = properties) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp)),
        ) {
            PermissionRationaleContent(
                texts = permissionTexts,
                context = LocalContext.current,
                permanentlyDenied = permanentlyDenied,
                onPrimaryClick = onPrimaryClick,
                onSecondaryClick = onClick,
                onLater = onLater,
            )
        }
    }
}

/**
 * Opens this app's page in the system settings, where a permanently declined permission can be
 * granted.
 */
fun openAppSettings(activity: Activity) {
    activity.startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null),
        )
    )
}

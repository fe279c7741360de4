package permission

import android.app.Activity
import androidx.compose.runtime.Composable

/**
 * Asks for the location permission each time [requestCount] changes to a new non-zero value; see
 * [permission.dialogs.RequestLocationPermission].
 */
@Composable
fun RequestLocationPermission(
    activity: Activity?,
    requestCount: Int,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
) = permission.dialogs.RequestLocationPermission(
    activity = activity,
    requestKey = requestCount,
    onGranted = onGranted,
    onDenied = onDenied,
)

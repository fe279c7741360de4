package permission.dialogs

import android.app.Activity
import androidx.compose.runtime.Composable

/**
 * Asks for the location permission each time [requesterKey] changes, as the store map's "Locate
 * me" does; see the RequestLocationPermission with requestKey.
 */
@Composable
fun RequestLocationPermission(
    activity: Activity?,
    requesterKey: Int,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit
) = RequestLocationPermission(activity = activity, requestKey = requesterKey, onGranted = onPermissionGranted, onDenied = onPermissionDenied)

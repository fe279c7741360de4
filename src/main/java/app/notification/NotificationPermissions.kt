/*
 * Checks notification and fine-location permission state and opens the app's notification settings
 * screen. The notification check and the settings intent both branch on API level, because each
 * Android generation exposes these controls differently.
 */
package app.notification

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

val NOTIFICATION_PERMISSIONS =
    arrayOf(
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

val LOCATION_PERMISSIONS =
    arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

fun Context.isNotificationsAllowed(): Boolean {
    // On API 33 and up, only the runtime permission is checked, and per-channel settings are not
    // consulted.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        when {
            !manager.areNotificationsEnabled() -> false
            // One channel set to IMPORTANCE_NONE makes the whole result false, even when other
            // channels are enabled.
            manager.notificationChannels.any { it.importance == NotificationManager.IMPORTANCE_NONE } -> false
            else -> true
        }
    } else {
        // Below API 26 there are no channels, so the compat helper's app-level flag decides.
        NotificationManagerCompat.from(this).areNotificationsEnabled()
    }
}

fun Context.hasFineLocationPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION,
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.openNotificationSettings() {
    val intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the receiver is not an Activity,
            // such as an application context.
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            // Older releases get the raw action string plus app_package and app_uid extras instead
            // of the API 26 constants.
            Intent().apply {
                action = "android.settings.APP_NOTIFICATION_SETTINGS"

                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("app_package", packageName)
                putExtra("app_uid", applicationInfo.uid)
            }
        }

    startActivity(intent)
}

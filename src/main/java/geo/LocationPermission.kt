package geo

import android.content.Context
import app.notification.hasFineLocationPermission

/** Whether the app may read the precise device location. */
fun hasLocationPermission(context: Context): Boolean = context.hasFineLocationPermission()

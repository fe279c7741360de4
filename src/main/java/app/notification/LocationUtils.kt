package app.notification

import android.content.Context

/** The location permission checks of the store map. */
object LocationUtils {

    /** True when the app may read the precise location; see [hasFineLocationPermission]. */
    fun hasLocationPermission(context: Context): Boolean = hasFineLocationPermission(context)
}

package app.notification

import android.content.Context

/**
 * Whether the app holds the fine location permission, asked of [context].
 */
fun hasFineLocationPermission(context: Context): Boolean = context.hasFineLocationPermission()

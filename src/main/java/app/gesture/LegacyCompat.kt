/*
 * Reads the app's package info through the PackageManager call that takes int flags, asking for no
 * flags.
 */
package app.gesture

import android.content.Context
import android.content.pm.PackageInfo

/**
 * [PlatformCompat] for Android versions before 13.
 */
class LegacyCompat : PlatformCompat {
    @Suppress("DEPRECATION")
    override fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)
}

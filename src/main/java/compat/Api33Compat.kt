/*
 * Reads the app's own package info through the flags-object overload that Android 13 added, with
 * no info flags set.
 */
package compat

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.annotation.RequiresApi
import app.gesture.PlatformCompat

/**
 * [PlatformCompat] for Android 13 and later.
 */
@RequiresApi(33)
class Api33Compat : PlatformCompat {
    override fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
}

package app.gesture

import android.content.Context
import android.content.pm.PackageInfo

/**
 * Platform calls whose form changed across Android versions.
 */
interface PlatformCompat {
    fun packageInfo(context: Context): PackageInfo
}

package app

import android.content.Context
import android.os.Build

/**
 * Facts about the installed app.
 */
object AppUtils {
    /**
     * The ABIs the device runs app code for, most preferred first.
     */
    @JvmStatic
    val constants: Array<String>?
        get() = Build.SUPPORTED_ABIS

    /**
     * The app's version name and version code.
     */
    @JvmStatic
    fun getVersionInfo(context: Context): Pair<String?, Long> {
        @Suppress("DEPRECATION")
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val code = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
        return Pair(info.versionName, code)
    }
}

package utils

import android.content.Context

/**
 * The version name of the installed app as its manifest declares it, or an empty string when the
 * manifest declares none.
 */
fun appVersion(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

package app.gesture

import android.content.Context

/**
 * Answers app facts through the [PlatformCompat] of the running Android version.
 */
class CompatWrapper(private val compat: PlatformCompat) {

    /**
     * The app's version name, or an empty string when it has none.
     */
    fun appVersion(context: Context): String = compat.packageInfo(context).versionName.orEmpty()
}

package config

import android.content.Context
import android.content.pm.PackageManager

/**
 * Stands in for the Klaviyo SDK's configuration object (Klaviyo SDK, not available here). It holds
 * what the last [Builder.build] was given; the log level comes from the app manifest.
 */
object DefaultSettings : Settings {
    private const val LOG_LEVEL_KEY = "com.klaviyo.core.log_level"

    var apiKey: String = ""
        private set

    override lateinit var applicationContext: Context
        private set

    override fun getLogLevel(default: Int): Int {
        val appInfo = applicationContext.packageManager
            .getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
        return appInfo.metaData?.getInt(LOG_LEVEL_KEY, default) ?: default
    }

    class Builder {
        var apiKey: String? = null
        var applicationContext: Context? = null

        /**
         * Both values must be set first.
         */
        fun build(): DefaultSettings {
            DefaultSettings.apiKey = requireNotNull(apiKey) { "apiKey is required" }
            DefaultSettings.applicationContext = requireNotNull(applicationContext) { "applicationContext is required" }
            return DefaultSettings
        }
    }
}

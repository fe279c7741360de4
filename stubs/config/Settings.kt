package config

import android.content.Context

/**
 * Stands in for the Klaviyo SDK's configuration contract (Klaviyo SDK, not available here): what
 * the app's copy of the SDK core reads once a configuration is registered.
 */
interface Settings {
    val applicationContext: Context

    /**
     * The configured log level's ordinal, or [default] when none is configured.
     */
    fun getLogLevel(default: Int): Int
}

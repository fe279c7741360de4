/*
 * Wraps one private SharedPreferences file reached through ServiceLocator and calls every listener
 * after each put or remove. Each call resolves the settings again, so ServiceLocator must be ready
 * before first use.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import sdk.core.ServiceLocator

object PreferenceStore {
    fun getPreferences(): SharedPreferences {
        val settings = ServiceLocator.resolveSettings()
        return settings.applicationContext.getSharedPreferences("KlaviyoSDKPreferences", Context.MODE_PRIVATE)
    }

    /**
     * Starts with a single logging listener; removals report a null value.
     */
    val listeners: MutableList<(String, String?) -> Unit> =
        mutableListOf({ k, v -> ServiceLocator.getLogger().log("$k=$v", null) })

    fun remove(key: String) {
        // apply() writes to disk asynchronously, so listeners can run before the write is
        // persisted.
        getPreferences().edit()
            .remove(key)
            .apply()
        listeners.forEach {
            it.invoke(key, null)
        }
    }

    fun getString(key: String): String? {
        val prefs = getPreferences()
        return prefs.getString(key, null)
    }

    fun putString(key: String, value: String) {
        getPreferences().edit().putString(key, value).apply()
        listeners.forEach {
            it.invoke(key, value)
        }
    }
}

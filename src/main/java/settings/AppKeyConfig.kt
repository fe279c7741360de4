package settings

import android.content.SharedPreferences

/**
 * The app key the session runs with, remembered in [keyStore] as the last key used.
 */
class AppKeyConfig(@JvmField val appKey: String, keyStore: SharedPreferences) {
    init {
        keyStore.edit().putString("app_key", appKey).apply()
    }
}

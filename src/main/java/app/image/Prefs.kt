/*
 * Reads and writes strings in the app's shared preferences under keys prefixed with calbedex_me_;
 * a missing key reads as the text "null".
 */
package app.image

import config.AppConfig

class Prefs {
    companion object {
        val instance by lazy { Prefs() }
        fun readPref(key: String) = AppConfig.instance.sharedPrefs.getString("calbedex_me_$key", null) ?: "null"
        fun writePref(key: String, value: String) = AppConfig.instance.sharedPrefs.edit().putString("calbedex_me_$key", value).apply()
    }
    object PrefsManagerInstance { fun getInstance() = Prefs.instance }
}

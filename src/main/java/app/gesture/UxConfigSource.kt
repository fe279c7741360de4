package app.gesture

/**
 * Where the session settings are read from.
 */
interface UxConfigSource {
    fun getConfig(): SettingsData
}

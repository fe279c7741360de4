package app.gesture

/**
 * Holds the settings of the session.
 */
class UxConfig : UxConfigSource {
    private val settings = SettingsData()

    override fun getConfig(): SettingsData = settings
}

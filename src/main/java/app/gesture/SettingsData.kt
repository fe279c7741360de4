package app.gesture

/**
 * The settings a session runs with.
 */
class SettingsData {
    /**
     * Whether fragments count as screens of their own.
     */
    @Volatile
    var trackFragments = true

    companion object {
        /**
         * The build the sessions are filed under; the app's package name when not set.
         */
        @Volatile
        @JvmStatic
        var buildIdentifier: String? = null
    }
}

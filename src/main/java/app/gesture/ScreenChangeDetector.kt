package app.gesture

/**
 * Watches for screen changes of the session timed by [sessionClock].
 */
class ScreenChangeDetector(private val sessionClock: EnvironmentProvider, private val compat: CompatWrapper) {
    companion object {
        /**
         * Whether screen changes are watched at all.
         */
        @Volatile
        @JvmStatic
        var enabled = true
    }
}

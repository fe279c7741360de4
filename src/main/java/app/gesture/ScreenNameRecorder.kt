package app.gesture

/**
 * Reports each screen name to [sink] and remembers the last one.
 */
class ScreenNameRecorder(private val sink: ScreenReporter) {
    @Volatile
    var lastScreenName: String? = null
        private set

    fun record(name: String) {
        lastScreenName = name
        sink.reportScreen(name)
    }
}

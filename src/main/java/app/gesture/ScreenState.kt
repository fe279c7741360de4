package app.gesture

/**
 * The screen in front as the fragments and activities report it, and the name gestures are
 * credited to.
 */
class ScreenState {

    /**
     * What is known about the screen in front.
     */
    class Screen {
        /**
         * The fragment shown, by class name.
         */
        var name: String? = null

        var visible = false

        /**
         * How many fragments of the screen are resumed.
         */
        var activeCount = 0

        /**
         * The names the screen goes by when no fragment is shown, the activity's first.
         */
        var screenNames: List<String>? = null
    }

    val current = Screen()

    @Volatile
    private var screenName: String? = null

    /**
     * Takes the visible fragment's name as the screen name, or else the screen's first name.
     */
    fun refresh() {
        screenName = if (current.visible) current.name else current.screenNames?.firstOrNull() ?: current.name
    }

    fun currentScreenName(): String? = screenName ?: current.name
}

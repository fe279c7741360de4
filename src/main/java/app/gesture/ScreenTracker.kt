package app.gesture

/**
 * Counts the screens tracked in the session, on top of the [screenState] they change.
 */
class ScreenTracker(@JvmField val screenState: ScreenState) {
    /**
     * Index of the last screen tracked, -1 before the first.
     */
    @Volatile
    var lastIndex = -1
}

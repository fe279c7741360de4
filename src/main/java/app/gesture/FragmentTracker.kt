package app.gesture

import androidx.fragment.app.FragmentManager

/**
 * Tracks the screens that fragments show: keeps the screen state, remembers the names in
 * [memoryBuffer] and reports each screen to [sink] on [threadPool].
 */
class FragmentTracker(
    private val memoryBuffer: MemoryBuffer,
    private val threadPool: CheckoutOwner,
    sink: ScreenReporter,
    private val screenTracker: ScreenTracker
) {
    val screenState: ScreenState
        get() = screenTracker.screenState

    val fragmentFinder = FragmentHelper()

    val screenNameRecorder = ScreenNameRecorder(sink)

    /**
     * Tracks [name] as the screen now shown by [fm].
     */
    fun trackScreen(fm: FragmentManager, name: String) {
        memoryBuffer.add(name)
        screenTracker.lastIndex++
        threadPool.execute { screenNameRecorder.record(name) }
    }
}

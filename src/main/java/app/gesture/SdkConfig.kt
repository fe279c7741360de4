package app.gesture

/**
 * Settings of the session capture.
 */
object SdkConfig {
    /**
     * Width and height in pixels and radius in millimetres of the touch indicator.
     */
    @JvmField
    var indicatorSize = intArrayOf(40, 40, 4)

    /**
     * Holds gestures back until the session has recorded time.
     */
    @JvmField
    var deferGestures = true

    /**
     * Which view of an activity's window is captured: 0 the whole window, 1 the content only.
     */
    @JvmField
    var viewFinderMode = 0

    /**
     * Whether windows other than the activity's, such as dialogs, are captured with it.
     */
    @JvmField
    var captureSettings = true

    /**
     * Looks for new windows on each touch.
     */
    @JvmField
    var refreshWindowsOnTouch = true
}

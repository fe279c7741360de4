package capture

/**
 * Whether screens are being captured for the current session.
 */
object CaptureState {
    @Volatile
    @JvmStatic
    var enabled = false
}

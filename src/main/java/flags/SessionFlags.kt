package flags

/**
 * What should happen to the session when it stops: finish it for upload, or drop it as cancelled.
 */
object SessionFlags {
    @Volatile
    @JvmStatic
    var finishPending = false

    @Volatile
    @JvmStatic
    var cancelPending = false
}

package app.menu

// Errors reported by the review flow are ignored.
object LogErrorHandler : (String) -> Unit {
    /**
     * The message is dropped, with no logging or rethrow.
     */
    override operator fun invoke(message: String) {}
}

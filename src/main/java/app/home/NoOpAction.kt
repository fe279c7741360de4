package app.home

/**
 * A single shared object for callers that require a () -> Unit but should do nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}

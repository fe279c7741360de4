package app.home

/**
 * A single shared object for callers that require a (Boolean) -> Unit but should do nothing.
 */
internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Intentionally does nothing
    }
}

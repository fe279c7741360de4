package address.sheet

/**
 * No-op callback for ignored string result.
 */
internal object IgnoreStringAction : (String) -> Unit {
    /**
     * Discards the message, so nothing is logged or shown.
     */
    override fun invoke(it: String) {}
}

package app.menu

// Accepts a string and does nothing with it.
object IgnoreStringHandler : (String) -> Unit {
    /**
     * Any string, including an empty one, is discarded without effect.
     */
    override operator fun invoke(message: String) {}
}

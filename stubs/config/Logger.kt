package config

/**
 * Stands in for the Klaviyo SDK's logger contract (Klaviyo SDK, not available here); the app's
 * copy of the SDK core implements it.
 */
interface Logger {

    /**
     * Ordered from least to most severe; None turns logging off.
     */
    enum class Level {
        None,
        Verbose,
        Debug,
        Info,
        Warning,
        Error,
        Assert
    }

    fun verbose(message: String, throwable: Throwable?)

    fun debug(message: String, throwable: Throwable?)

    fun info(message: String, throwable: Throwable?)

    fun warning(message: String, throwable: Throwable?)

    fun error(message: String, throwable: Throwable?)

    fun assert(message: String, throwable: Throwable?)

    /**
     * Diagnostic messages go out at the verbose level.
     */
    fun log(message: String, throwable: Throwable?) = verbose(message, throwable)
}

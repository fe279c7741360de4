/*
 * Sends SDK log messages to Android's log, filtered by a minimum level and tagged with the calling
 * class. The six level methods all go through log, which checks the message against getLevel,
 * walks the current stack past logger frames to find the caller, and builds a tag from that frame.
 * getLevel reads the configured level from ServiceLocator only once Settings is registered there.
 * Until then it returns the default Error level without caching it, so a later call can still pick
 * up the configured value.
 */
package sdk.core

import android.os.Build
import config.Logger
import config.Settings
import java.util.regex.Pattern
import kotlin.reflect.typeOf

internal class KlaviyoLogger : Logger {

    /**
     * Cached level; stays null until Settings can be resolved, so the lookup is retried on each
     * call until then.
     */
    private var level: Logger.Level? = null

    override fun error(message: String, throwable: Throwable?) {
        log(message, Logger.Level.Error, throwable)
    }

    override fun assert(message: String, throwable: Throwable?) {
        log(message, Logger.Level.Assert, throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        log(message, Logger.Level.Info, throwable)
    }

    override fun warning(message: String, throwable: Throwable?) {
        log(message, Logger.Level.Warning, throwable)
    }

    override fun debug(message: String, throwable: Throwable?) {
        log(message, Logger.Level.Debug, throwable)
    }

    override fun verbose(message: String, throwable: Throwable?) {
        log(message, Logger.Level.Verbose, throwable)
    }

    fun getLevel(): Logger.Level {
        if (level == null) {
            // The configured level is only read once settings are registered
            val type = typeOf<Settings>()
            if (ServiceLocator.factories.containsKey(type) || ServiceLocator.instances.containsKey(type)) {
                val settingsLogLevel = ServiceLocator.resolveSettings().getLogLevel(defaultLevel.ordinal)
                // A stored number with no matching level falls back to Error and is reported to
                // Android's log directly, only once because the fallback is cached.
                level = Logger.Level.entries.getOrNull(settingsLogLevel) ?: defaultLevel.also {
                    defaultLevel.logToAndroid("KlaviyoLog", "Invalid log level $settingsLogLevel detected in manifest, defaulting to $defaultLevel.", null)
                }
            }
        }
        return level ?: defaultLevel
    }

    fun log(msg: String, messageLevel: Logger.Level, throwable: Throwable?) {
        // Short circuit if there's no reason to check call stack
        if (getLevel() == Logger.Level.None) {
            return
        }

        if (messageLevel.ordinal >= getLevel().ordinal) {
            val stacktrace = Throwable().stackTrace
            // The first frame outside this class, its companion and any class whose name starts
            // with Logger's name is taken as the caller; first throws if no frame qualifies.
            val callerClass = stacktrace.first {
                it.className !in IGNORED_CLASSES && !it.className.startsWith(Logger::class.java.name)
            }
            // Keeps the simple class name, e.g. a.b.Worker$2$1 gives Worker$2$1; frames from an
            // invoke method also get the line number appended.
            val tagBuilder = callerClass.className.substringAfterLast('.', callerClass.className)
                .let { if (callerClass.methodName == "invoke") "$it:${callerClass.lineNumber}" else it }

            // Strip anonymous class suffixes such as `$1`
            val tag = ANONYMOUS_SUFFIX_PATTERN.matcher(tagBuilder).run {
                if (find()) {
                    replaceAll("")
                } else {
                    tagBuilder
                }
            }

            val prefixedTag = tag
                .let { if (it.lowercase().startsWith("klaviyo")) it else "Klaviyo.$it" }
            // Android versions below API 26 reject tags longer than 23 characters, so those tags
            // are cut to 23.
            val acceptableTag = if (prefixedTag.length > 23 && Build.VERSION.SDK_INT < 26) {
                prefixedTag.substring(0, 23)
            } else {
                prefixedTag
            }

            messageLevel.logToAndroid(acceptableTag, msg, throwable)
        }
    }

    companion object {
        val defaultLevel = Logger.Level.Error
        val ANONYMOUS_SUFFIX_PATTERN: Pattern = Pattern.compile("(\\$\\d+)+$")
        /**
         * Frames from these classes are skipped when looking for the caller.
         */
        val IGNORED_CLASSES = listOf(
            KlaviyoLogger::class.java.name,
            Companion::class.java.name
        )
    }
}

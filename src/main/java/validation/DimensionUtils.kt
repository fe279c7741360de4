package validation

import java.util.Locale

/**
 * Checks the names of the files the session recorder leaves on disk.
 */
object DimensionUtils {
    /**
     * True when [name] is one of the recorder's own files: a JSON session record, a ".usid" file
     * or a zip bundle.
     */
    fun check(name: String?): Boolean {
        val lower = name?.lowercase(Locale.ROOT) ?: return false
        return lower.endsWith(".json") || lower.endsWith(".usid") || lower.endsWith(".zip")
    }
}

package app.gesture

import java.io.File
import java.io.FilenameFilter
import java.util.Locale

/**
 * This file filter filters all the file object which are ends with .usid
 */
class LowerCaseUsidFileFilter(private val usidFileOwner: CacheFileManager) :
    FilenameFilter {

    /**
     * This method is responsible for filtering file objects which ends with .usid
     *
     * @param file: File object from the source directory
     * @param s:    Name of file
     * @return true: If this filter accepts current file object otherwise it returns false
     */
    override fun accept(file: File, s: String): Boolean {
        // Lowercasing with Locale.ROOT accepts "A.USID" under any default locale, including
        // Turkish, where default lowercasing maps "I" to dotless "ı".
        return s.lowercase(Locale.ROOT).endsWith(".usid")
    }
}

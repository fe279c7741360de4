package app.gesture

import java.io.File
import java.io.FilenameFilter

/**
 * This file filter filters all the file object which are ends with .usid
 */
class UsidFileFilter(private val usidFileOwner: CacheFileManager) : FilenameFilter {

    /**
     * This method is responsible for filtering file objects which ends with .usid
     *
     * @param file: File object from the source directory
     * @param s:    Name of file
     * @return true: If this filter accepts current file object otherwise it returns false
     */
    override fun accept(file: File, s: String): Boolean {
        // The match is case-sensitive, so "a.USID" is rejected. Neither the directory nor
        // usidFileOwner is consulted.
        return s.endsWith(".usid")
    }
}

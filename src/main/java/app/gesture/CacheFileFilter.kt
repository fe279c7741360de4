/*
 * Accepts a cache entry only when its name contains the decimal hash of the app key, it (or, for a
 * directory, at least one child) passes DimensionUtils.check, and it is not empty. A plain file
 * must have non-zero length; a directory must have no zero-length child whose name contains
 * "data". Any exception is printed and the entry is rejected.
 */
package app.gesture

import java.io.File
import java.io.FilenameFilter
import platform.AppInfo
import validation.DimensionUtils

class CacheFileFilter(
    private val owner: CacheFileManager,
    private val appKey: String
) : FilenameFilter {

    override fun accept(dir: File, name: String): Boolean {
        return try {
            // String.hashCode can be negative, so the name must then contain the minus sign as
            // well, e.g. "-1234".
            val accepted = if (name.contains(appKey.hashCode().toString(), false)) {
                val file = File(dir, name)
                val array = AppInfo.paths

                (
                        if (file.isDirectory)
                            file.listFiles()?.any {
                                DimensionUtils.check(it.name)
                            } == true
                        else
                            DimensionUtils.check(file.name)
                        ) && !(
                        if (File(dir, name).isDirectory)
                            File(dir, name).listFiles()?.any {
                                it.name.contains("data") && it.length() == 0L
                            } == true
                        else
                            File(dir, name).length() == 0L
                        )
            } else {
                false
            }
            DebugLog.tag("val72")
            accepted
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

package files

import java.io.File

/**
 * File helpers of the video capture.
 */
object FileUtils {
    /**
     * Deletes the file, or the directory with everything in it; true when nothing is left.
     */
    fun delete(file: File): Boolean = file.deleteRecursively()
}

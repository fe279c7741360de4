package app.gesture

import java.io.File

/**
 * The session files written so far, by path, so they can be found again for upload or removal.
 */
class FileCache {
    private val files = LinkedHashMap<String, File>()

    @Synchronized
    fun add(file: File) {
        files[file.absolutePath] = file
    }
}

package app.gesture

import java.io.File
import org.json.JSONObject
import platform.AppInfo

/**
 * Writes a session file: a JSON record of its [fileType], the app version and the given content,
 * placed in a session folder and noted in the [FileCache].
 */
class SessionFileWriter(private val fileCache: FileCache?, private val compat: CompatWrapper) {

    /**
     * What the file records, e.g. 4 for a cancelled session.
     */
    var fileType = 0

    /**
     * Writes [content] to [name] (or "session_<fileType>.json") in [directory], making the folder
     * when missing. Does nothing while writing is switched off.
     */
    fun write(content: String, name: String?, directory: String) {
        if (!enabled) return
        val folder = File(directory)
        folder.mkdirs()
        val file = File(folder, name ?: "session_$fileType.json")
        val record = JSONObject()
            .put("type", fileType)
            .put("appVersion", compat.appVersion(AppInfo.context()))
            .put("content", content)
        file.writeText(record.toString())
        fileCache?.add(file)
    }

    companion object {
        /**
         * Switches all session file writing on or off.
         */
        @Volatile
        @JvmStatic
        var enabled = true
    }
}

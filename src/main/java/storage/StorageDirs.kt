package storage

import platform.AppInfo

/**
 * Where session files are kept, in a folder of their own under the app's files.
 */
object StorageDirs {
    private const val FOLDER = "uxcam"

    /**
     * The session folder in the app's internal storage, or in its external files when [internal]
     * is false and external storage is there; made when missing.
     */
    @JvmStatic
    fun rootPath(internal: Boolean): String {
        val context = AppInfo.context()
        val base = if (internal) context.filesDir else context.getExternalFilesDir(null) ?: context.filesDir
        val root = java.io.File(base, FOLDER)
        root.mkdirs()
        return root.absolutePath
    }
}

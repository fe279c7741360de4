package storage

import java.io.File

/**
 * Reports kept on disk until the server has taken them, one file per report id, in a folder of
 * their own beside the session files.
 */
object ReportStore {
    private const val FOLDER = "reports"

    private fun folder(): File = File(StorageDirs.rootPath(true), FOLDER)

    /** Removes the report [id]; false when there was none. */
    fun delete(id: String): Boolean = File(folder(), id).delete()
}

package platform

import android.app.Application
import android.content.Context
import storage.StorageDirs

/**
 * The running application, read from the platform's activity thread, so it is known without being
 * handed over at start.
 */
object AppInfo {

    @JvmStatic
    fun application(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

    @JvmStatic
    fun context(): Context = application().applicationContext

    /**
     * The directories that hold session files: the internal one first, then the external one.
     */
    @JvmStatic
    val paths: Array<String>
        get() = arrayOf(StorageDirs.rootPath(true), StorageDirs.rootPath(false))
}

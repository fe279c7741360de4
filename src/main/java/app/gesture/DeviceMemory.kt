/*
 * Reads total device RAM from the activity service and returns it in whole megabytes; the helper
 * is static and needs only a context.
 */
package app.gesture

import android.app.ActivityManager
import android.app.Application
import android.content.Context

class DeviceMemory(@JvmField val application: Application) {

    companion object {
        @JvmStatic
        fun totalMemoryMb(context: Context): Int {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = ActivityManager.MemoryInfo()
            // Fills info in place before totalMem is read.
            activityManager.getMemoryInfo(info)
            // bytes to megabytes
            return (info.totalMem / 1048576L).toInt()
        }
    }

}

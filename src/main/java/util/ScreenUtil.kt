package util

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference
import platform.AppInfo

/**
 * The app's context, the activity in front and session time.
 */
object ScreenUtil {
    @Volatile
    private var currentActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun getApplicationContext(): Context = AppInfo.context()

    /**
     * The activity resumed last, or null when none is or it was destroyed.
     */
    @JvmStatic
    fun getCurrentActivity(): Activity? = currentActivity?.get()

    @JvmStatic
    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity?.let { WeakReference(it) }
    }

    /**
     * Seconds from [startMillis] (a wall-clock time) to now.
     */
    @JvmStatic
    fun secondsSince(startMillis: Long): Float = (System.currentTimeMillis() - startMillis) / 1000f
}
